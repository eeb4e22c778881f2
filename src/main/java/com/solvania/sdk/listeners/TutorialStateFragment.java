/*
 * Contract through which step screens ask the verification flow to move to a step and read which
 * step is current. Being Parcelable, a router can travel in a fragment's argument bundle.
 */
package com.solvania.sdk.listeners;

import android.os.Parcelable;

/**
 * The flow's step router as the step screens see it. It is handed to fragments in their
 * arguments, hence Parcelable.
 */
public interface TutorialStateFragment extends Parcelable {
    /**
     * @param tutType     step: 0 face, 1 document, 2 address, 3 consent, 4 document two
     * @param docType     chosen supported type, or "" when none was chosen yet
     * @param capMode     "capture", "record" or "upload"
     * @param countryCode chosen country's ISO code, or "" to keep the current one
     */
    void captureVideo(int tutType, String docType, String capMode, String countryCode);

    int getTypeofTutorial();
}
