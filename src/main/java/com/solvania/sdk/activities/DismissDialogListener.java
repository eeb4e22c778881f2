/*
 * Holds the Dialog given at construction and dismisses that same dialog on every click, whichever
 * view the listener is attached to.
 */
package com.solvania.sdk.activities;

import android.app.Dialog;
import android.view.View;

// OnClickListener that dismisses the given dialog

public final class DismissDialogListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
