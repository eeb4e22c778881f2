/*
 * Shows an error message sent by the server in a full-height dialog with a blurred background, and
 * runs one action when its button is pressed. Creator.create builds the instance and sets its
 * fields before it is shown. onCreate and onViewCreated both dismiss the dialog when no error data
 * is set, as with an instance rebuilt without going through Creator. The click handler picks the
 * action in a fixed order: first the ban case, then buttonAction.
 */
package com.solmelia.androidApp.dialog

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.DialogErrorBinding
import com.solmelia.shared.network.BAN_STATUS_CODE
import com.solmelia.shared.network.model.response.DefaultResponse

class ErrorDialog : BaseDialogFragment(R.layout.dialog_error) {

    /**
     * Null means there is nothing to show. The dialog then dismisses itself and reports itself as
     * dismissible.
     */
    private var errorDialog: DefaultResponse.ErrorDialog? = null
    private var actionCallback: (() -> Unit)? = null
    /**
     * Set by Creator to true only when statusCode equals BAN_STATUS_CODE. It is checked before
     * buttonAction, so it overrides it.
     */
    private var isNotAcceptable: Boolean = false

    override val height: Int = ViewGroup.LayoutParams.MATCH_PARENT

    override val hasBlurredBackground: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (errorDialog == null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = errorDialog
        if (dialog == null) {
            dismiss()
            return
        }
        with(DialogErrorBinding.bind(view)) {
            errorTitle.text = Html.fromHtml(
                dialog.title,
                Html.FROM_HTML_MODE_COMPACT
            )
            errorActionButton.text = dialog.buttonLabel
            // Example: with the ban flag set and buttonAction "leave", the callback runs and the
            // activity is not finished. Any action other than "leave" or "infoAction" only
            // dismisses, and returns early so dismiss is not called twice.
            errorActionButton.setOnClickListener { view ->
                when {
                    isNotAcceptable -> {
                        actionCallback?.invoke()
                    }
                    dialog.buttonAction == "leave" -> {
                        activity?.finish()
                    }
                    dialog.buttonAction == "infoAction" -> {
                        actionCallback?.invoke()
                    }
                    else -> {
                        dismiss()
                        return@setOnClickListener
                    }
                }
                dismiss()
            }
        }
    }

    /**
     * Taken from the error data when there is some; without data it falls back to true, so the
     * empty dialog can close.
     */
    override val dismissible: Boolean
        get() {
            return if (errorDialog != null) {
                errorDialog!!.isDismissible
            } else {
                true
            }
        }

    class Creator {
        fun create(
            statusCode: Int? = null,
            errorDialog: DefaultResponse.ErrorDialog,
            onActionClicked: (() -> Unit)? = null,
        ): ErrorDialog {
            val fragment = ErrorDialog()
            fragment.errorDialog = errorDialog
            fragment.actionCallback = onActionClicked
            // 406 Not Acceptable
            fragment.isNotAcceptable = (statusCode == BAN_STATUS_CODE)
            return fragment
        }
    }
}
