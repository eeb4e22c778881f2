/*
 * Routes one NFC step on the verification screen. With no usable adapter, or after "not now", the
 * shared NFC flag is set to false and nfcResponse continues the flow at once. A confirm opens the
 * NFC socket and then sends the frame.
 */
package com.solvania.sdk.activities;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.SingeltonInterface;

/**
 * Offers to read the chip of the passport just captured. Confirming sends the captured page to
 * the NFC service (connectNfcSocket, sendNfcFrame), whose answer goes on in processNfcResult;
 * "not now", or a device with NFC switched off, goes on without the chip data.
 */
public final class NfcDialog {
    private NfcDialog() {
    }

    /**
     * @param activity the verification screen
     * @param section  the step whose proof is read: "document", "document_two" or "address"
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void createDialog(final ShuftiVerifyActivity activity, String section) {
        // A finishing screen gets neither a dialog nor a response.
        if (activity.isFinishing()) {
            return;
        }
        // Example: section "address" records the screen as "address NFC prompt".
        SingeltonInterface.data.setCurrentScreen(section + " NFC prompt");
        // No adapter, or NFC switched off, is treated like "not now", and no dialog is shown.
        if (activity.nfcAdapter == null || !activity.nfcAdapter.isEnabled()) {
            SingeltonInterface.data.setNFC(false);
            activity.nfcResponse();
            return;
        }
        final Dialog dialog = new Dialog(activity);
        ShuftiVerifyActivity.customDialogInitialize(dialog,
                activity.getString(R.string.nfc_verification),
                activity.getString(R.string.nfc_verification_message),
                activity.getString(R.string.not_now),
                activity.getString(R.string.confirm),
                View.VISIBLE, View.VISIBLE);
        // customDialogInitialize fills the screen's static buttons, so these listeners are set
        // after it and replace those of any earlier dialog.
        ShuftiVerifyActivity.rejectButton.setOnClickListener(v -> {
            dialog.dismiss();
            SingeltonInterface.data.setNFC(false);
            activity.nfcResponse();
        });
        ShuftiVerifyActivity.positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
            // The socket is connected before the frame is sent.
            activity.connectNfcSocket();
            activity.sendNfcFrame();
        });
        dialog.show();
    }
}
