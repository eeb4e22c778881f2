/*
 * Shows a list of app items from AppListViewModel in a RecyclerView and turns the view model's
 * one-shot events into UI actions such as opening URLs, launching packages, showing dialogs and
 * snackbars. onViewCreated wires the adapter, filter bar and swipe refresh, then binds each event
 * stream to viewLifecycleOwner so handlers stop with the view. Each handler reads
 * contentIfNotHandled, so an event acts at most once. Lists are fetched on resume, on swipe
 * refresh, on filter choice and on a push operation, and each new list replaces the adapter's
 * data.
 */
package com.solmelia.androidApp.applist

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmelia.androidApp.BaseFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentAppListBinding
import com.solmelia.androidApp.dialog.NonInteractiveDialogFragment
import com.solmelia.androidApp.push.Operations
import com.solmelia.androidApp.push.PushService
import com.solmelia.shared.applist.AppListAdapterModel
import com.solmelia.shared.applist.AppListViewModel
import com.solmelia.shared.applist.FilterAdapterModel
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dev.icerock.moko.mvvm.livedata.postValue
import dev.icerock.moko.mvvm.utils.bind
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

/**
 * Shared by Creator, which writes the task id into the arguments, and highlightTask, which reads
 * it back.
 */
private const val HIGHLIGHT_TASK_ARG_KEY = "highlightTask"

class AppListFragment :
    BaseFragmentVM<AppListViewModel>(R.layout.fragment_app_list) {

    /**
     * Set only by Creator, in the arguments, so a recreated fragment keeps it. When non-null, each
     * new list is narrowed to the item whose id equals it.
     */
    private val highlightTask: Int? get() = arguments?.get(HIGHLIGHT_TASK_ARG_KEY) as? Int
    /**
     * Starts empty; only onNewItemsReady fills it through updateDataSet, and the item-click
     * listener reads rows from it by position.
     */
    private val adapter: FlexibleAdapter<AbstractFlexibleItem<*>> = FlexibleAdapter(listOf())

    // Acts only when a progress state is known and no refresh is running
    private val actionClickListener: (AppListAdapterModel) -> Unit = { item ->
        if (vm.showProgress.value?.peekContent() == false) {
            vm.onItemActionClicked(item)
        }
    }
    /**
     * Koin's inject is lazy, so each dependency below is resolved on first access rather than at
     * construction.
     */
    private val nonInteractiveDialogCreator: NonInteractiveDialogFragment.Creator by inject()
    private val redirectDialogCreator: RedirectDialogFragment.Creator by inject()
    private val appSettings: AppSettings by inject()
    /**
     * Tried in array order for special clicks; the first whose checkIfCanHandleClick returns true
     * handles the click.
     */
    private val externalSdks: Array<ExternalPartnerSdk> by inject()
    private val logger: Logger by inject()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads each time the fragment comes back to the
        // foreground.
        vm.fetchQuests()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewBinding = FragmentAppListBinding.bind(view)

        viewBinding.appList.also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(view.context)
        }

        // A filter pick fetches with that filter and its optional sub-filter, unlike the
        // argument-free fetchQuests() calls used elsewhere.
        viewBinding.filters.addFilterSelectedListener { filterId, optionalSubFilterId ->
            vm.fetchQuests(filterId, optionalSubFilterId, false)
        }

        // Row taps for both item kinds go to onItemActionClicked without the showProgress check
        // that actionClickListener applies; returning false leaves other item types unhandled.
        adapter.addListener(
            FlexibleAdapter.OnItemClickListener { _, position ->
                adapter.getItem(position).let {
                    when (it) {
                        is ShortAppItemAdapter -> {
                            vm.onItemActionClicked(it.model)
                            return@OnItemClickListener true
                        }
                        is AppItemAdapter -> {
                            vm.onItemActionClicked(it.model)
                            return@OnItemClickListener true
                        }
                        else -> return@OnItemClickListener false
                    }
                }
            }
        )

        viewBinding.refreshList.apply {
            setColorSchemeColors(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            setOnRefreshListener { vm.fetchQuests() }
        }

        vm.onOpenUrl.bind(viewLifecycleOwner) {

            it?.contentIfNotHandled?.let {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(it)

                // Starts the activity only if some activity resolves the VIEW intent; otherwise
                // the URL is dropped silently instead of startActivity throwing
                // ActivityNotFoundException.
                val handlers = requireContext().packageManager.queryIntentActivities(intent, 0)
                if (handlers.isNotEmpty()) {
                    startActivity(intent)
                }
            }
        }

        vm.onLoadUrl.bind(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                // Shown through childFragmentManager, so the dialog belongs to this fragment.
                redirectDialogCreator.create(it, DismissCallback(this))
                    .show(childFragmentManager, "RedirectWebView")
            }
        }

        vm.showMessage.bind(viewLifecycleOwner) {
            // Empty messages are skipped, so no blank snackbar appears; a null event is ignored by
            // the safe call.
            it?.contentIfNotHandled
                ?.takeIf {message -> message.isNotEmpty() }
                ?.let { message ->
                    Snackbar.make(viewBinding.appListContent, message, Snackbar.LENGTH_LONG).show()
                }
        }

        vm.onMailSendSuccess.bind(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                // Each field missing from the event falls back to a string resource; the default
                // description embeds appSettings.mail.
                nonInteractiveDialogCreator.create(
                    titleText = it.title ?: getString(R.string.mail_send_title),
                    descriptionText = it.description ?: getString(
                        R.string.mail_send_description,
                        appSettings.mail
                    ),
                    buttonLabel = it.closeLabel ?: getString(R.string.mail_send_close_label)
                ).show(childFragmentManager, "MailSendDialog")
            }
        }

        vm.showProgress.bind(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let {
                // The spinner follows the latest unhandled progress value; actionClickListener
                // peeks at the same stream to block taps during a refresh.
                viewBinding.refreshList.isRefreshing = it
            }
        }

        vm.onNewItemsReady.bind(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { questItemsWithFilter ->
                questItemsWithFilter.filters?.let { filters ->
                    viewBinding.filters.also {
                        // Filters are rebuilt only when the event carries them, with the selected
                        // filter and sub-filter ids passed along.
                        it.addFilterItems(
                            filters.filters.map { filter ->
                                FilterAdapterModel(
                                    name = filter.name,
                                    id = filter.filterId,
                                    subFilters = filter.subFilters.map { subFilter ->
                                        FilterAdapterModel.SubFilterAdapterModel(
                                            name = subFilter.name,
                                            id = subFilter.filterId
                                        )
                                    }
                                )
                            },
                            filters.selectedFilterId,
                            filters.selectedSubFilterId
                        )
                    }
                }

                // The remote-config flag "app_short_list" decides, per item, between a compact row
                // with no action callback and a full row whose action goes through
                // actionClickListener.
                var items = questItemsWithFilter.appListAdapterModel.map { item ->
                    if (FirebaseRemoteConfig.getInstance().getBoolean("app_short_list")) {
                        ShortAppItemAdapter(item)
                    } else {
                        AppItemAdapter(model = item, onActionItemClick = actionClickListener)
                    }
                }

                // The empty check runs before the highlight filter: with five items and a
                // highlightTask id matching none, noAppsGroup stays hidden while the adapter
                // receives zero rows.
                if (items.isEmpty()) {
                    // Texts are overwritten only when the view model supplies them; otherwise the
                    // layout's texts remain.
                    vm.emptyListMessage?.let {
                        viewBinding.noAppsMessage.text = it
                    }
                    vm.emptyListTitle?.let {
                        viewBinding.noAppsTitle.text = it
                    }

                    viewBinding.noAppsGroup.visibility = View.VISIBLE
                } else {
                    viewBinding.noAppsGroup.visibility = View.GONE
                }

                // When a task is highlighted, only that task is shown
                highlightTask?.let{ highlightTaskId ->
                    items = items.filter {
                        it.model.id == highlightTaskId
                    }
                }

                // The event's animate flag decides whether the replacement is animated.
                adapter.updateDataSet(items, questItemsWithFilter.animate)

            }
        }

        // redirectUrl is used as a package name; null or empty values are skipped, and the launch
        // happens only when that package has a launch intent.
        vm.onOpenPackage.bind(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled
                ?.takeIf { it.redirectUrl?.isNotEmpty() ?: false }
                ?.redirectUrl
                ?.let {
                    val intent = requireActivity().packageManager.getLaunchIntentForPackage(it)
                    if (intent != null) {
                        startActivity(intent)
                    }
                }
        }

        vm.onSpecialClicked.bind(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { clickedItem ->
                val handler =
                    externalSdks.firstOrNull { it.checkIfCanHandleClick(clickedItem.clickParam) }
                if (handler != null) {
                    // runCatching keeps an exception from the partner SDK from escaping the
                    // observer; either outcome turns progress off.
                    val result = runCatching { handler.handleClick(requireActivity(), clickedItem.clickParam) }

                    result.exceptionOrNull()?.let {
                        // The exception's message becomes a snackbar; a null message posts null,
                        // which the showMessage handler ignores.
                        vm.showMessage.postValue(it.message?.wrapInLiveDataEvent())
                        vm.showProgress.postBoolean(false)
                    }

                    if (result.isSuccess) {
                        vm.showProgress.postBoolean(false)
                    }
                } else {
                    // With no matching handler the click is only logged, and showProgress is left
                    // unchanged.
                    logger.logE(Exception("No click param handler ${clickedItem.clickParam}"))
                }
            }
        }

        // Push operations are observed with the view's lifecycle; only REFRESHAPPLIST triggers a
        // fetch, other values are ignored.
        PushService.operationsEvent.asLiveData().observe(viewLifecycleOwner ) {
            when(it) {
                Operations.REFRESHAPPLIST -> vm.fetchQuests()
                else -> { }
            }
        }
    }

    override fun createVmInstance(): AppListViewModel {
        // The view model comes from this fragment's Koin scope.
        return getKoinScope().get()
    }

    override fun vmInstanceClass(): Class<AppListViewModel> {
        return AppListViewModel::class.java
    }

    class Creator {
        fun create(highlightTask: Int? = null): AppListFragment {
            return AppListFragment().also {
                // bundleOf also stores a null id, which highlightTask reads back as null, so no
                // highlight filtering happens.
                it.arguments = bundleOf(HIGHLIGHT_TASK_ARG_KEY to highlightTask)
            }
        }
    }
}
