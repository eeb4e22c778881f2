/*
 * Loads a support ticket's conversation and posts new messages to it, publishing results through
 * observable live data. fetchTicketDetails calls the API, maps each returned row to a ChatMessage
 * and posts the list on onChatMessages. sendMessage sends text and an optional file, and on
 * success refetches the ticket and signals the view to clear its input. Both show progress around
 * the call, and turn any failure into a logged error plus a showMessage event.
 */
package com.solmelia.shared.contact

import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.request.FileType
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SupportTicketDetailsVM(
    private val api: SolmeLiaAPI,
    private val logger: Logger,
    private val text: TranslatedText
) : BaseViewModel() {

    val onChatMessages = MutableLiveData<List<ChatMessage>>(listOf())
    /**
     * Starts with a false event, so an early observer sees a value that does not ask it to clear
     * anything.
     */
    val clearChatMessage = MutableLiveData<LiveDataEvent<Boolean>?>(LiveDataEvent(false))
    val onFileSelected = MutableLiveData<LiveDataEvent<FileType?>?>(null)

    fun fetchTicketDetails(ticketId: Int) {
        showProgress.postBoolean(true)
        viewModelScope.launch {
            // runCatching captures any exception, so at most one of the two branches below runs,
            // and progress is always hidden afterwards.
            val data = kotlin.runCatching { api.getTicketDetails(ticketId) }
            data.exceptionOrNull()?.let {
                logger.logE(it)
                // The exception's own message is preferred; the translated generic error is used
                // only when that message is null.
                showMessage.postValue(
                    (it.message ?: text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)).wrapInLiveDataEvent()
                )
            }
            data.getOrNull()?.let { response ->
                // Positions are counted from the newest row; the list is then restored to the server's order
                val chatMsgList = response.rows.asReversed().mapIndexed { index, row ->
                    ChatMessage(
                        id = row.id,
                        text = row.content,
                        createdAt = row.createdAt,
                        isOwner = row.isOwner == 1,
                        iconURL = row.iconUrl,
                        name = row.name,
                        position = index,
                        fileType = row.attachment?.mimeType,
                        fileUrl = row.attachment?.url,
                        filePlaceholderHash = row.attachment?.filePlaceholderHash,
                        filePlaceholderImage = row.attachment?.filePlaceholderImage,
                    )
                }
                // Example: rows [A, B, C] reverse to [C, B, A] with positions 0, 1, 2, then
                // reverse back to A=2, B=1, C=0, so the last row always gets position 0.
                onChatMessages.postValue(chatMsgList.asReversed())
            }
            showProgress.postBoolean(false)
        }
    }

    fun sendMessage(ticketId: Int, message: String?, file: FileType? = null) {
        showProgress.postBoolean(true)
        // Runs in GlobalScope rather than viewModelScope, so the send does not depend on the view
        // model's lifetime.
        GlobalScope.launch {
            val data = kotlin.runCatching { api.sendMessageToTicket(ticketId, message, file) }
            data.exceptionOrNull()?.let {
                logger.logE(it)
                showMessage.postValue(
                    (it.message ?: text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)).wrapInLiveDataEvent()
                )
            }
            if (data.isSuccess) {
                // The refetch launches its own coroutine and returns at once. This call does not
                // wait for the new messages to arrive.
                fetchTicketDetails(ticketId)
                clearChatMessage.postBoolean(true)
            }
            showProgress.postBoolean(false)
        }
    }

    /**
     * One chat entry as the view shows it. All file fields are null when the row has no
     * attachment.
     */
    data class ChatMessage(
        val id: Int,
        val text: String,
        val createdAt: String,
        val isOwner: Boolean,
        val position: Int,
        val iconURL: String?,
        val name: String?,
        val fileType: String?,
        val fileUrl: String?,
        val filePlaceholderImage: String?,
        val filePlaceholderHash: String?,
    )
}
