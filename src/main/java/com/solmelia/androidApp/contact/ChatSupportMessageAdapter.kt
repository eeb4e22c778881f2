/*
 * Renders one FlexibleAdapter row for a message from support. The row shows the text, the time
 * prefixed by the sender's name, a sender icon and any attachment. The attachment goes through
 * ChatImage.handleImage and its shared loader. The sender icon is instead loaded with Coil's
 * application-wide default loader, so the downloading placeholder is not applied to it. Rows are
 * identified by the message id.
 */
package com.solmelia.androidApp.contact

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.ChatSupportMessageItemBinding
import com.solmelia.shared.contact.SupportTicketDetailsVM
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ChatSupportMessageAdapter(
    val item: SupportTicketDetailsVM.ChatMessage,
    override var onChatImageClicked: ((SupportTicketDetailsVM.ChatMessage) -> Unit)?
) : AbstractFlexibleItem<ChatSupportMessageAdapter.ViewHolder>(), ChatImage {

    class ViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) :
        FlexibleViewHolder(view, adapter)

    override fun getLayoutRes() = R.layout.chat_support_message_item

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
            ChatSupportMessageItemBinding.bind(itemView)?.let { binding ->
                binding.chatMessage.apply {
                    item.text.also {
                        // Empty text hides the bubble, which leaves only the attachment and the
                        // header.
                        visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                        text = it
                    }
                }
                // For example, name "Support" and createdAt "10:00" give "Support ● 10:00". A null
                // or empty name falls back to createdAt alone.
                binding.createdAt.text = item.name?.takeIf { it.isNotEmpty() }?.let {
                    "$it \u25CF ${item.createdAt}"
                } ?: item.createdAt
                // A request is made only for a non-null, non-empty URL. Otherwise supportIndicator
                // is not touched here.
                item.iconURL.takeIf { it?.isNotEmpty() == true }?.let {
                    val supportIndicator = binding.supportIndicator
                    Coil.imageLoader(supportIndicator.context).enqueue(
                        ImageRequest.Builder(supportIndicator.context)
                            .data(it)
                            .target(supportIndicator)
                            .build()
                    )
                }

                handleImage(item, binding.fileImage)
            }
        }
    }

    /**
     * Identity is item.id alone, matching hashCode below, so rebuilt items for the same message
     * replace rather than duplicate rows.
     */
    override fun equals(other: Any?): Boolean {
        return other is ChatSupportMessageAdapter && other.item.id == item.id
    }

    override fun hashCode(): Int {
        return item.id.hashCode()
    }
}
