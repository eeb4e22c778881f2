/*
 * Click listener that dismisses the dialog it was built with; the cancel confirmation uses it for
 * its decline button.
 */
package com.solvania.sdk.activities;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
