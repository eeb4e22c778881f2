/*
 * Maps a click to one of six actions by integer code, mostly dismissing a dialog or opening a
 * screen. Any code above 4 launches a file picker on the upload fragment, whose accepted types and
 * request code follow that fragment's verificationMode. A target of the wrong class throws
 * ClassCastException.
 */
package app.ui.click

import android.content.Intent
import android.view.View
import com.solmelia.androidApp.applist.AppItemAdapter
import com.solmelia.androidApp.dialog.NonInteractiveDialogFragment
import com.solmelia.androidApp.more.MoreFragment
import com.solmelia.androidApp.paypal.VerifyPaypalDialog
import com.pollfish.internal.c3_2
import com.solvania.sdk.fragments.UploadFragment

// Shared click listener; [type] selects which action runs on [target].
class SwitchClickListener(val target: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (target as AppItemAdapter).let {
                    // The adapter's own model is passed back to its item-click handler.
                    it.onActionItemClick(it.model)
                }
            }
            1 -> (target as NonInteractiveDialogFragment).dismiss()
            // target is smart-cast after the as, so historyCreator resolves on the fragment.
            2 -> {
                (target as MoreFragment).showFragment(target.historyCreator.create())
            }
            3 -> (target as VerifyPaypalDialog).dismiss()
            4 -> c3_2.b(target as c3_2, view)
            else -> {


                (target as UploadFragment).apply {
                    proofChosen = false

                    val intent: Intent = Intent(Intent.ACTION_PICK)
                    // image is tested before video, so a mode like "image_video" takes this branch
                    // and pickImageRequest.
                    if (verificationMode.contains("image")) {
                        // create intent
                        intent.action = Intent.ACTION_OPEN_DOCUMENT
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "*/*"
                        val mimeTypes = arrayOf("image/*", "application/pdf")
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                        startActivityForResult(intent, pickImageRequest)
                    } else if (verificationMode.contains("video")) {
                        // This branch keeps the ACTION_PICK set at creation and limits the picker
                        // to videos.
                        intent.type = "video/*"
                        startActivityForResult(intent, pickVideoRequest)
                    } else {

                        // create intent
                        intent.action = Intent.ACTION_OPEN_DOCUMENT
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "*/*"
                        // Neither keyword matched, so images, PDFs and videos are all offered
                        // under pickAnyRequest.
                        val mimeTypes = arrayOf("image/*", "application/pdf", "video/*")
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                        startActivityForResult(intent, pickAnyRequest)
                    }
                }
            }
        }
    }
}
