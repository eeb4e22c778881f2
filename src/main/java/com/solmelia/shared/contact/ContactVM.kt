/*
 * Loads the contact list and sends support requests, exposing the results as live data for views
 * to observe. fetchContacts pairs each row with its category and status from the same response,
 * then publishes the items and the categories. createTicket looks up the chosen category by name
 * among the categories last published, so a fetch must succeed first. A successful send reloads
 * the list. Failures are logged and posted as a one-shot message, using a translated generic error
 * when the exception has no message.
 */
package com.solmelia.shared.contact

import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.GetContactListResponse
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContactVM(
    private val api: SolmeLiaAPI,
    private val logger: Logger,
    private val translatedText: TranslatedText
) : BaseViewModel() {

    private var getContactListResponse: GetContactListResponse? = null

    val onContactItems = MutableLiveData(emptyList<ContactItem>())
    /**
     * Starts empty, so until a fetch succeeds, every category name passed to createTicket fails
     * the lookup.
     */
    val onCategories = MutableLiveData(emptyList<GetContactListResponse.Category>())

    fun createTicket(category: String, content: String) {
        showProgress.postBoolean(true)

        GlobalScope.launch {
            val result = runCatching {
                // Unknown category: nothing is sent; the failure below clears progress and says so
                val selectedCategory = onCategories.value.find { it.name == category }
                    ?: error(translatedText.getTranslatedText(Texts.ERROR_OCCURRED))
                api.createSupportTicket(selectedCategory.id, content)
            }
            // Progress is cleared here only on failure; on success it stays shown until the reload
            // in fetchContacts ends.
            result.exceptionOrNull()?.let {
                showProgress.postBoolean(false)
                logger.logE(it)
                showMessage.postValue(
                    wrapInLiveDataEvent(
                        it.message
                            ?: translatedText.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)
                    )
                )
            }
            result.getOrNull()?.let {
                fetchContacts()
            }
        }
    }

    fun fetchContacts() {
        showProgress.postBoolean(true)

        GlobalScope.launch {
            val result = runCatching { api.getContactList() }
            result.exceptionOrNull()?.let {
                logger.logE(it)
                showMessage.postValue(
                    wrapInLiveDataEvent(
                        it.message
                            ?: translatedText.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)
                    )
                )
            }
            result.getOrNull()?.let {
                getContactListResponse = it
                // A row whose category or status id matches none in the response keeps a null
                // there and is not dropped; for example, categoryId 7 with categories 1 and 2
                // gives category = null.
                onContactItems.postValue(it.rows.map { row ->
                    ContactItem(
                        id = row.id,
                        slug = row.slug,
                        name = row.name,
                        createdAt = row.createdAt,
                        category = it.categories.find { category -> category.id == row.categoryId },
                        status = it.statuses.find { status ->
                            status.id == row.statusId
                        }
                    )
                })
                onCategories.postValue(it.categories)
            }
            // Runs after both branches, so progress clears on success and failure alike.
            showProgress.postBoolean(false)
        }
    }

    data class ContactItem(
        val id: Int,
        val slug: Int,
        val name: String,
        val createdAt: String,
        val category: GetContactListResponse.Category?,
        val status: GetContactListResponse.Status?,
    )
}
