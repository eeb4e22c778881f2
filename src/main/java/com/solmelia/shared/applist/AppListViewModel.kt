/*
 * Holds the state for an offer list screen and handles its clicks, reporting every result through
 * LiveData events. fetchQuests reports installed apps, refreshes the user and reloads the filter
 * list, then settles which filter and sub-filter to use. It then fetches quests, maps each row to
 * an AppListAdapterModel and posts them with the filters. onItemActionClicked records the click
 * and sends the item down one path: partner SDK params, a desktop mail request, or a redirect that
 * either loads a URL or opens a package. Each flow turns showProgress on at its start and most
 * branches turn it off at their end.
 */
package com.solmelia.shared.applist

import com.solmelia.shared.Analytics
import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.OffersFilterResponse
import com.solmelia.shared.offerwall.PrivonorUseCase
import com.solmelia.shared.runtimes.RuntimeHandler
import com.solmelia.shared.sdk.ExternalPartnerCommon
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent

import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppListViewModel(
    private val solmeLiaAPI: SolmeLiaAPI,
    private val logger: Logger,
    private val text: TranslatedText,
    private val runtimesHandler: RuntimeHandler,
    private val mainContainerViewModel: MainContainerViewModel,
    private val analytics: Analytics,
    private val privonor: PrivonorUseCase,
    private val externalPartnerCommon: ExternalPartnerCommon
) : BaseViewModel() {

    companion object {
        const val URL_REGEX =
            "https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_\\+.~#?&//=]*)"
    }

    val onNewItemsReady = MutableLiveData<LiveDataEvent<QuestItemsWithFilter?>?>(null)
    val onMailSendSuccess = MutableLiveData<LiveDataEvent<MailAppDialog?>?>(null)
    val onLoadUrl = MutableLiveData<LiveDataEvent<AppListAdapterModel?>?>(null)
    val onOpenUrl = MutableLiveData<LiveDataEvent<String?>?>(null)
    val onOpenPackage = MutableLiveData<LiveDataEvent<AppListAdapterModel?>?>(null)

    val onSpecialClicked = MutableLiveData<LiveDataEvent<ClickedLogicItem>?>(null)

    /**
     * Set from each successful quest response and read from outside.
     */
    var emptyListMessage: String? = null
    var emptyListTitle: String? = null
    private var nonFavEmptyListMessage: String? = null
    private var nonFavEmptyListTitle: String? = null
    /**
     * Last filter list loaded; if a later load fails, the older list stays here and is used to
     * resolve ids.
     */
    private var filters: List<OffersFilterResponse.Filters>? = null
    /**
     * Last resolved selection; fetchQuests uses it as its default arguments, so a call with no
     * arguments reloads the current filter.
     */
    private var filterId: Int? = null
    private var subFilterId: Int? = null
    /**
     * The running fetch; a new fetch cancels it, and it is cleared only after a successful fetch.
     */
    private var job: Job? = null

    /**
     * A null redirectUrl makes matches yield null, which is not true, so that case also falls
     * through to opening a package.
     */
    private fun followRedirect(modelAppInfo: AppListAdapterModel) {
        if (modelAppInfo.redirectUrl?.matches(Regex(URL_REGEX)) == true) {
            onLoadUrl.postValue(modelAppInfo.wrapInLiveDataEvent())
        } else {
            onOpenPackage.postValue(modelAppInfo.wrapInLiveDataEvent())
        }
    }

    /**
     * On failure, shows the exception message, or the translated unknown-error text if it has
     * none. On success, shows a dialog built from the response. Progress is hidden in both cases.
     */
    private suspend fun handleDesktopApp(modelAppInfo: AppListAdapterModel) {
        val result = runCatching { solmeLiaAPI.sendMail(modelAppInfo.id) }
        result.exceptionOrNull()?.let {
            showMessage.postValue((it.message ?: text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)).wrapInLiveDataEvent())
            logger.logE(it)
        }
        if (result.isSuccess) {
            result.getOrThrow().let { response ->
                onMailSendSuccess.postValue(
                    MailAppDialog(
                        title = response.title,
                        description = response.description,
                        closeLabel = response.closeLabel
                    ).wrapInLiveDataEvent()
                )
            }
        }
        showProgress.postBoolean(false)
    }

    /**
     * Progress is shown before the old job is cancelled so the screen stays busy across the
     * handover.
     */
    fun fetchQuests(filterId: Int? = this.filterId, subFilterId: Int? = this.subFilterId, shouldForceRefresh: Boolean = false) {
        showProgress.postValue(LiveDataEvent(true))
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.Main) {
            runtimesHandler.sendInstalledApps()
            mainContainerViewModel.fetchNewUser()
            // A failed filter load is only logged and does not stop the quest fetch.
            runCatching { this@AppListViewModel.filters = solmeLiaAPI.getOffersFilters().filters }.onFailure { e -> logger.logE(e) }
            // Example: filters A(id 1) and B(id 2, default) where B has subs 5 and 6 (default).
            // With no ids given this resolves to (2, 6). With only filterId 1 given it resolves to
            // A's default or first sub. An unknown filterId yields a null sub. Any given
            // subFilterId, even with a null filterId, is used as is.
            val newFilterId: Pair<Int?, Int?> = when {
                filterId == null && subFilterId == null -> {
                    val filter = this@AppListViewModel.filters?.find { it.default } ?: this@AppListViewModel.filters?.firstOrNull()
                    val subFilter = filter?.subFilters?.let { subFilters -> subFilters.find { it.default }?.filterId ?: subFilters.firstOrNull()?.filterId }
                    Pair(first = filter?.filterId, second = subFilter)
                }
                subFilterId == null -> {
                    val filter = this@AppListViewModel.filters?.find { it.filterId == filterId }
                    val subFilter = filter?.subFilters?.let { subFilters -> subFilters.find { it.default }?.filterId ?: subFilters.firstOrNull()?.filterId }
                    Pair(first = filterId, second = subFilter)
                }
                else -> Pair(filterId, subFilterId)
            }
            this@AppListViewModel.filterId = newFilterId.first
            this@AppListViewModel.subFilterId = newFilterId.second

            val result = runCatching {
                val response = solmeLiaAPI.getQuests(
                    privonor.canShowOfferwall(),
                    privonor.isInitialized(),
                    filterId = newFilterId.first,
                    subFilterId = newFilterId.second
                )
                emptyListMessage = response.emptyListMessage
                emptyListTitle = response.emptyListTitle
                nonFavEmptyListMessage = response.emptyListMessage
                nonFavEmptyListTitle = response.emptyListTitle
                // Rows are ordered by ascending pos. Only each row's first task is read, so all
                // task fields are null for a row with none. The description then falls back to the
                // row's own text.
                val newItems = response.rows.sortedBy { it.pos }.map {
                    val task = it.tasks.firstOrNull()
                    AppListAdapterModel(
                        id = it.id,
                        appName = it.name,
                        iconUrl = it.imageUrl,
                        iconRectangleUrl = it.imageRectangleUrl,
                        isFavorite = it.isInstalled,
                        // row type 3 is shown as a desktop offer
                        isDesktop = it.type == 3,
                        taskPrice = task?.amountWithCurrency,
                        taskDescription = task?.description ?: it.description,
                        progressValue = task?.timeProgress,
                        progressLeftText = task?.progressLeftText,
                        progressRightText = task?.timeLeft,
                        actionLabelValue = it.buttonName,
                        taskDuration = task?.timeFor,
                        redirectUrl = it.url,
                        sdkParams = externalPartnerCommon.getClientParam(
                            it.logicType,
                            it.logicParam
                        ),
                        isHighLighted = it.isHighlighted ?: false,
                        difficulty = it.difficulty,
                        amountTitle = task?.amountTitle,
                        appNameSubtitle = it.subtitle,
                        platform = it.platform
                    )
                }
                // Without a filter list no filter data is sent, and a null filter id is sent as 0.
                onNewItemsReady.postValue(
                    QuestItemsWithFilter(
                        appListAdapterModel = newItems,
                        filters = filters?.let { QuestItemsWithFilter.Filters(it, newFilterId.first ?: 0, newFilterId.second) },
                        animate = shouldForceRefresh
                    ).wrapInLiveDataEvent()
                )
                newItems
            }
            // Cancellation comes from a newer fetch replacing this one, so it posts nothing. Any
            // other failure posts an empty item list so the screen leaves its loading state.
            result.onFailure { e ->
                if (e !is CancellationException) {
                    logger.logE(e)
                    onNewItemsReady.postValue(
                        QuestItemsWithFilter(
                            animate = shouldForceRefresh
                        ).wrapInLiveDataEvent()
                    )
                }
            }
            // Runs after success or failure, including when runCatching caught a cancellation.
            showProgress.postValue(LiveDataEvent(false))
            // A failed job stays referenced; cancelling it later on the next fetch has no effect
            // since it has finished.
            if (result.isSuccess) {
                job = null
            }
        }
    }

    /**
     * Analytics events are logged before any network work, so they are recorded even if the later
     * request fails.
     */
    fun onItemActionClicked(clickedItem: AppListAdapterModel) {
        if (clickedItem.difficulty?.isNotEmpty() == true) {
            analytics.logEvent("appClickedWithDifficulty", emptyMap())
        }
        showProgress.postValue(LiveDataEvent(true))
        analytics.logEvent("Supplier ${clickedItem.appName}", emptyMap())
        analytics.logEvent("appClicked", mapOf("name" to clickedItem.appName))
        viewModelScope.launch {
            // The click report runs as a separate child coroutine, so its failure shows an error
            // but does not block the item's action.
            launch { runCatching { solmeLiaAPI.registerTaskClick(clickedItem.id) }.onFailure { e ->
                logger.logE(e)
                showMessage.postValue(text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR).wrapInLiveDataEvent())
            } }
            // Order of checks: partner SDK params win, then desktop items, then a non-empty
            // redirect URL. An item with none of these is only logged and progress is hidden.
            clickedItem.sdkParams?.let { onSpecialClicked.postValue(ClickedLogicItem(it).wrapInLiveDataEvent()) } ?: if (clickedItem.isDesktop) {
                handleDesktopApp(clickedItem)
            } else {
                if (clickedItem.redirectUrl?.isNotEmpty() == true) {
                    followRedirect(clickedItem)
                } else {
                    logger.logE(Exception("No way to handle app action"))
                    showProgress.postBoolean(false)
                }
            }
        }
    }

    /**
     * Carries the value from getClientParam unchanged to the observer of onSpecialClicked.
     */
    data class ClickedLogicItem(val clickParam: Any)

    /**
     * Opens the final URL reached by a redirect load and ends the progress started by the click.
     */
    fun onRedirectEnd(result: UrlLoadEnd) {
        viewModelScope.launch {
            onOpenUrl.postValue(result.lastUrl.wrapInLiveDataEvent())
            showProgress.postBoolean(false)
        }
    }

    /**
     * Filled from the sendMail response; any field may be null.
     */
    data class MailAppDialog(
        val title: String?,
        val description: String?,
        val closeLabel: String?
    )

    /**
     * Outcome of loading a redirect chain; only lastUrl is read here.
     */
    data class UrlLoadEnd(
        val lastUrl: String,
        val itemModel: AppListAdapterModel,
        val visitedUrls: MutableSet<String>
    )
}
