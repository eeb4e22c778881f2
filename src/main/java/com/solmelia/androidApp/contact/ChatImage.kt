/*
 * Chooses an image source for a chat message's attachment and loads it into an ImageView with one
 * Coil loader. It can show a blurred preview, decoded from a hash, while the real image loads.
 * Each implementing list item supplies onChatImageClicked, and handleImage makes a tap on the
 * shown image call it with that message. When there is nothing to show, the view is hidden
 * instead. The loader sits in the companion object, so every implementer shares one instance built
 * from App.instance.
 */
package com.solmelia.androidApp.contact

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Scale
import com.solmelia.androidApp.App
import com.solmelia.androidApp.R
import com.solmelia.shared.contact.SupportTicketDetailsVM
import xyz.belvi.blurhash.BlurHash
import xyz.belvi.blurhash.blurHashDrawable

interface ChatImage {

    var onChatImageClicked: ((SupportTicketDetailsVM.ChatMessage) -> Unit)?
    companion object {
        // From Android P onward ImageDecoderDecoder decodes animated images, and older versions
        // use GifDecoder instead. The downloading placeholder shows by default while any request
        // made with this loader runs.
        val imageLoader =
            ImageLoader.Builder(App.instance)
                .components(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ComponentRegistry.Builder()
                            .add(ImageDecoderDecoder.Factory())
                            .build()
                    } else {
                        ComponentRegistry.Builder()
                            .add(GifDecoder.Factory())
                            .build()
                    }
                )
                .placeholder(R.drawable.ic_image_downloading_placeholer)
                .build()
    }

    /**
     * The source is chosen in order. For example, an empty placeholder image with fileType
     * "image/png" loads fileUrl. "application/pdf" loads the bundled ic_file_placeholder drawable.
     * A null or empty fileType gives null, which hides the view.
     */
    fun handleImage(item: SupportTicketDetailsVM.ChatMessage, target: ImageView) {

        // Prefer the placeholder image, then the file itself for images, else a generic file icon
        val fileUri = item.filePlaceholderImage?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
            ?: if (item.fileType?.startsWith("image") == true) {
                Uri.parse(item.fileUrl)
            } else {
                item.fileType?.takeIf { it.isNotEmpty() }?.let {
                    val resources = App.instance.resources
                    Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(resources.getResourcePackageName(R.drawable.ic_file_placeholder))
                        .appendPath(resources.getResourceTypeName(R.drawable.ic_file_placeholder))
                        .appendPath(resources.getResourceEntryName(R.drawable.ic_file_placeholder))
                        .build()
                }

            }

        if (fileUri != null) {
            val filePlaceholderHash = item.filePlaceholderHash
            // With no hash, this is a plain request that uses the loader's default placeholder.
            if (filePlaceholderHash.isNullOrEmpty()) {
                imageLoader.enqueue(
                    ImageRequest.Builder(target.context)
                        .data(fileUri)
                        .target(target)
                        .build()
                )
            } else {
                // The drawable decoded from the hash arrives as it. It becomes the placeholder,
                // and the real image crossfades in over it.
                blurHashDrawable(filePlaceholderHash, target, BlurHash(target.context,20,1f)) {
                    val request = ImageRequest.Builder(target.context)
                        .data(fileUri)
                        .target(target)
                        .apply {
                            crossfade(true)
                            scale(Scale.FILL)
                            placeholder(it)
                        }
                        .build()

                    imageLoader.enqueue(request)
                }
            }
            target.visibility = View.VISIBLE
            // The listener captures this item, so rebinding a recycled view replaces the previous
            // message's click target.
            target.setOnClickListener { onChatImageClicked?.invoke(item) }
        } else {
            // Clearing the listener stops a recycled, hidden view from still reporting the message
            // it showed before.
            target.setOnClickListener(null)
            target.visibility = View.GONE
        }
    }
}
