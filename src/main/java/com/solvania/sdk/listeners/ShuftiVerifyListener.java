/*
 * Single callback through which a finished verification reaches the app; every outcome, whether
 * success, decline or failure, arrives as one flat string-to-string map.
 */
package com.solvania.sdk.listeners;

import java.util.HashMap;

/**
 * The app's callback for one verification. It gets the result map once the flow ends: keys such
 * as reference, event (verification.accepted, verification.declined, verification.cancelled,
 * request.received, request.invalid, request.pending, request.timeout, request.unauthorized,
 * permission.denied), error, and the raw server body.
 */
public interface ShuftiVerifyListener {
    void verificationStatus(HashMap<String, String> responseSet);
}
