/*
 * Shows one support ticket as a chat dialog: a header row built from its arguments, followed by
 * the messages the view model emits. The ticket id is read from the arguments on every use and
 * refetched on each resume and on each pull to refresh. The view model's LiveData values drive the
 * progress state, snackbars, clearing the input and the message list, all bound to the view
 * lifecycle. Sending typed text, or a file picked through pickMediaLauncher and then posted to
 * onFileSelected, calls sendMessage with the trimmed input and disables the text field and the
 * attachment button.
 */
package com.solmelia.androidApp.contact

import app.ui.NavigationClickListener
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Base64
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmelia.androidApp.BaseDialogFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.ActivitySupportTicketBinding
import com.solmelia.shared.contact.SupportTicketDetailsVM
import com.solmelia.shared.network.model.request.FileType
import com.solmelia.shared.util.wrapInLiveDataEvent
import dev.icerock.moko.mvvm.livedata.postValue
import dev.icerock.moko.mvvm.utils.bind
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

/**
 * Bundle keys shared by Creator.create and the argument readers below.
 */
private const val TICKET_ID_ARG_KEY = "ticketId"
private const val TICKET_DETAILS_ARG_KEY = "ticketDetails"

class SupportTicketDetailsDialogFragment :
    BaseDialogFragmentVM<SupportTicketDetailsVM>(R.layout.activity_support_ticket) {

    /**
     * Set only by Creator.create, in the arguments, so a dialog recreated after rotation or process
     * restore shows the same ticket.
     */
    private val ticketId get() = requireArguments().getInt(TICKET_ID_ARG_KEY)
    /**
     * Built once per fragment instance from the serialized TicketDetails; the cast fails if the
     * arguments lack it, so the fragment must be made through Creator.create.
     */
    private val ticketItem by lazy {
        TicketDetailsItem(requireArguments().getSerializable(TICKET_DETAILS_ARG_KEY) as TicketDetailsItem.TicketDetails)
    }
    /**
     * Held by the fragment rather than the view, so it survives view recreation; its whole data
     * set is replaced on each message update.
     */
    private val adapter = FlexibleAdapter<AbstractFlexibleItem<*>>(emptyList())

    override fun createVmInstance() = getKoinScope().get<SupportTicketDetailsVM>()

    override fun vmInstanceClass() = SupportTicketDetailsVM::class.java

    override fun onResume() {
        super.onResume()
        // Fetching here refreshes the chat every time the dialog comes back to the foreground, not
        // only when it first opens.
        vm.fetchTicketDetails(ticketId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ActivitySupportTicketBinding.bind(view)

        binding.closeButton.setOnClickListener(NavigationClickListener(this, 1))
        binding.refreshList.setOnRefreshListener { vm.fetchTicketDetails(ticketId) }
        binding.refreshList.setColorSchemeColors(
            ContextCompat.getColor(
            view.context, R.color.colorAccent
        ))

        binding.discussion.adapter = adapter
        binding.discussion.layoutManager = LinearLayoutManager(view.context)
        binding.discussion.addItemDecoration(
            FlexibleItemDecoration(view.context)
                .addItemViewType(R.layout.support_ticket_details_item, 24)
                .withBottomEdge(true)
                .addItemViewType(R.layout.chat_support_message_item)
                .withOffset(24)
        )

        vm.showProgress.bind(viewLifecycleOwner, ProgressStateObserver(binding))
        vm.showMessage.bind(viewLifecycleOwner, ShowMessageObserver(binding))
        vm.onChatMessages.bind(viewLifecycleOwner) { messages ->
            messages?.let {
                // The header is always the first row, so n messages give n + 1 rows; own messages
                // use ChatOwnMessageAdapter, all others ChatSupportMessageAdapter, and the true
                // flag asks the adapter to animate the change.
                adapter.updateDataSet(arrayListOf(ticketItem) + it.map { message ->
                    if (message.isOwner)
                        ChatOwnMessageAdapter(message, onImageClicked)
                    else
                        ChatSupportMessageAdapter(message, onImageClicked)
                }, true)

                // scroll to the bottom
                binding.discussion.postDelayed({
                    // With no messages only the header exists and nothing scrolls; with 3 messages
                    // itemCount is 4, so the scroll goes to position 3, the newest message.
                    if (it.isNotEmpty()) {
                        adapter.smoothScrollToPosition(adapter.itemCount - 1)
                    }
                }, 100)
            }
        }
        vm.clearChatMessage.bind(viewLifecycleOwner, ClearInputObserver(binding))
        vm.onFileSelected.bind(viewLifecycleOwner) {
            // getContentIfNotHandled lets each picked file be sent only once, and the text typed
            // at that moment is sent with it.
            it?.getContentIfNotHandled()?.let { data ->
                vm.sendMessage(
                    ticketId,
                    binding.sendMessageText.text.toString().trim(),
                    data
                )

                // disable
                binding.sendMessageText.isEnabled = false
                binding.addAttachment.isEnabled = false
            }
        }

        // The trimmed text is sent as it is, and the same two controls are disabled as for a file
        // send.
        binding.sendIcon.setOnClickListener {
            vm.sendMessage(
                ticketId,
                binding.sendMessageText.text.toString().trim()
            )

            // disable
            binding.sendMessageText.isEnabled = false
            binding.addAttachment.isEnabled = false
        }

        // file selection
        binding.addAttachment.setOnClickListener {
            // Shown through the parent fragment manager, so it sits beside this dialog rather than
            // inside it.
            ImageSelectionDialog().show(parentFragmentManager, null)
        }
    }

    /**
     * The arguments are set here rather than in a constructor. The slug becomes the ticket number
     * shown in the header.
     */
    class Creator {
        /**
         * The id is stored twice: as an Int for fetching and sending, and as text in
         * TicketDetails, where it drives the header's equality. A null category or status becomes
         * an empty string.
         */
        fun create(
            ticketId: Int,
            slug: Int,
            categoryName: String?,
            createdAt: String,
            statusName: String?
        ): SupportTicketDetailsDialogFragment {

            val fragment = SupportTicketDetailsDialogFragment()
            fragment.arguments = bundleOf(
                TICKET_ID_ARG_KEY to ticketId,
                TICKET_DETAILS_ARG_KEY to TicketDetailsItem.TicketDetails(
                    ticketID = "$ticketId",
                    category = categoryName ?: "",
                    timestamp = createdAt,
                    status = statusName ?: "",
                    slug = slug.toString()
                )
            )
            return fragment
        }
    }

    /**
     * A message without a file URL does nothing when tapped; otherwise the system picks a viewer
     * from the URL and the message's file type.
     */
    private val onImageClicked: (SupportTicketDetailsVM.ChatMessage) -> Unit = {
        val imageUrl = it.fileUrl
        if (imageUrl != null) {
            startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    // Set together: setting data alone would clear the type.
                    setDataAndType(Uri.parse(imageUrl), it.fileType)
                }
            )
        }
    }

    /**
     * Started by ImageSelectionDialog (DialogActionClickListener type 1). The picked file is read
     * off the main thread and posted to onFileSelected, whose observer sends it.
     */
    val pickMediaLauncher =
        registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            // A cancelled pick, or one without a file, sends nothing.
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                // Taken on the main thread before the switch to IO, so the background work needs
                // only the resolver.
                val resolver = requireContext().contentResolver
                lifecycleScope.launch(Dispatchers.IO) {
                    // Any failure in the query or the read becomes null, and the pick is then
                    // dropped without a message.
                    val file = runCatching {
                        // The name is what the picker shows; content is the file in base64.
                        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
                        // A missing stream gives null and nothing is sent; a missing display name
                        // still sends, with a null name. NO_WRAP keeps the base64 on one line.
                        bytes?.let { FileType(name, Base64.encodeToString(it, Base64.NO_WRAP)) }
                    }.getOrNull()
                    // postValue is needed because this runs on an IO thread, not the main thread.
                    file?.let { vm.onFileSelected.postValue(it.wrapInLiveDataEvent()) }
                }
            }
        }
}
