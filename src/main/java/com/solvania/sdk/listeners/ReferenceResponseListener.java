/*
 * Single-method callback that hands a reference's request-status reply back to the caller.
 */
package com.solvania.sdk.listeners;

/**
 * Result of a request-status check: the status body for the reference, or null if none came.
 */
public interface ReferenceResponseListener {
    void onReceiveRequestStatus(String response);
}
