/*
 * Shows a title, a description and one button in a dialog with a blurred background. Creator
 * writes the three text fields on a new instance. onViewCreated then copies those fields into the
 * bound views, so they must be set before the view is created.
 */
package com.solmelia.androidApp.dialog

import app.ui.click.SwitchClickListener
import android.os.Bundle
import android.view.View
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.NonInteractiveDialogBinding

class NonInteractiveDialogFragment : BaseDialogFragment(R.layout.non_interactive_dialog) {

    override val hasBlurredBackground: Boolean = true

    /**
     * Shown as-is if no value is set; the defaults are "title" and "desc", and an empty button
     * label.
     */
    var title = "title"
    var description = "desc"
    var buttonLabel = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NonInteractiveDialogBinding.bind(view).apply {
            header.text = title
            // Needs the qualified this because inside apply, description names the binding's view,
            // not this property.
            description.text = this@NonInteractiveDialogFragment.description
            closeButton.text = buttonLabel
            closeButton.setOnClickListener(SwitchClickListener(this@NonInteractiveDialogFragment, 1))
        }
    }

    class Creator {
        fun create(
            titleText: String,
            descriptionText: String,
            buttonLabel: String,
        ): NonInteractiveDialogFragment =
            NonInteractiveDialogFragment().apply {
                this.title = titleText
                this.description = descriptionText
                this.buttonLabel = buttonLabel
            }
    }
}
