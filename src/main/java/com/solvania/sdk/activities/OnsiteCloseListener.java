/*
 * Used as the close button's action on the onsite response dialog. The host app's listener is told
 * the result first, and then the screen goes away.
 */
package com.solvania.sdk.activities;

import android.view.View;

// OnClickListener that reports the verification status to the listener,
// dismisses the response dialog and finishes the activity

public final class OnsiteCloseListener implements View.OnClickListener
{
    public final ShuftiVerifyActivityOnsite onsite;
    public OnsiteCloseListener(ShuftiVerifyActivityOnsite onsite) {
        this.onsite = onsite;
    }

    @Override
    public final void onClick(View view)
    {
        // With no request model or listener, the result is not reported, but the dialog still
        // closes and the activity still finishes.
        if (onsite.requestModel != null && onsite.requestModel.getShuftiVerifyListener() != null)
            onsite.requestModel.getShuftiVerifyListener().verificationStatus(onsite.responseData);

        // The isShowing guard avoids dismissing a dialog that was never shown or is already gone.
        if(onsite.responseDialog.isShowing())
            onsite.responseDialog.dismiss();

        onsite.finish();
    }
}
