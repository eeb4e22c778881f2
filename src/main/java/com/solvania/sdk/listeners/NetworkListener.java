/*
 * Two callbacks split a request's outcome into success and error, each receiving the body as text.
 */
package com.solvania.sdk.listeners;

/**
 * Result of a verification request. successResponse gets the 2xx body; errorResponse gets the
 * body of any other answer, or "Internet Connection Failed", "timeout" or "" when there is none.
 */
public interface NetworkListener {
    void successResponse(String response);

    void errorResponse(String errorResponse);
}
