/*
 * Renders one FlexibleAdapter row for a message the user sent. The row shows the text, the
 * creation time and any attachment, and the attachment is delegated to ChatImage.handleImage. Row
 * identity comes from the message id, so the adapter can match rows across list updates.
 */
package com.solmelia.androidApp.contact

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.ChatOwnMessageItemBinding
import com.solmelia.shared.contact.SupportTicketDetailsVM
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The constructor's click callback fulfils ChatImage's abstract property, and handleImage reads it
 * when the image is tapped.
 */
class ChatOwnMessageAdapter(
    val item: SupportTicketDetailsVM.ChatMessage,
    override var onChatImageClicked: ((SupportTicketDetailsVM.ChatMessage) -> Unit)?
) : AbstractFlexibleItem<ChatOwnMessageAdapter.ViewHolder>(), ChatImage {

    class ViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) :
        FlexibleViewHolder(view, adapter)

    override fun getLayoutRes() = R.layout.chat_own_message_item

    override fun createViewHolder(
        view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ) = ViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder?.itemView?.let { itemView ->
            ChatOwnMessageItemBinding.bind(itemView)?.let { binding ->
                binding.chatMessage.apply {
                    item.text.also {
                        // Empty text hides the text view, so a message that holds only an
                        // attachment shows no empty bubble.
                        visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                        text = it
                    }
                }
                binding.createdAt.text = item.createdAt

                handleImage(item, binding.fileImage)
            }
        }
    }

    /**
     * Equality and hashCode both use only item.id and must stay consistent. Two instances built
     * for the same message count as the same row even if other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is ChatOwnMessageAdapter && other.item.id == item.id
    }

    override fun hashCode(): Int {
        return item.id.hashCode()
    }
}
