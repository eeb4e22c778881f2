package com.solvania.sdk.listeners;

/**
 * Answers of the consent screen.
 */
public interface ConsentListner {
    /** The user agreed and continues. */
    void continueResponse();

    /** The user declined; the flow is cancelled. */
    void cancelResponse();
}
