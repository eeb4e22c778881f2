/*
 * Hosts the history screen as a Compose view backed by a Koin-provided HistoryViewModel. Creator
 * stores a withdraw flag in the fragment arguments. onCreateView reads that flag, removes it and
 * forwards it to the view model as an action before building the Compose content. After the view
 * is created, a coroutine waits until the fragment is resumed, then refreshes the history and asks
 * the hosting MainContainerActivity, if that is the host, to fetch the user.
 */
package com.solmelia.androidApp.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.solmelia.androidApp.BaseFragment
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.compose.SolmeLiaTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bundle key shared by Creator, which writes it, and onCreateView, which reads and removes it.
 */
private const val GO_TO_WITHDRAW_ARG_KEY = "goToWithdraw"

class HistoryFragment : BaseFragment() {

    val historyVM by viewModel<HistoryViewModel>()

    class Creator {
        fun create(goToWithdraw: Boolean = false): HistoryFragment {
            return HistoryFragment().apply {
                arguments = bundleOf(GO_TO_WITHDRAW_ARG_KEY to goToWithdraw)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The safe cast makes a missing key or a non-Boolean value count as false.
        val goToWithdraw = arguments?.get(GO_TO_WITHDRAW_ARG_KEY) as? Boolean ?: false
        if (goToWithdraw) {
            // consume the argument so the withdraw action is only triggered once
            arguments?.remove(GO_TO_WITHDRAW_ARG_KEY)
            historyVM.handleAction(HistoryViewModel.Action.OnArgumentSetToWithdraw)
        }

        return ComposeView(requireContext()).apply {
            // Ties disposal to the view lifecycle, so a view rebuilt from the back stack gets a
            // fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                SolmeLiaTheme { HistoryScreenContent(this@HistoryFragment)() }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launched on the fragment's lifecycleScope once per onViewCreated; the block suspends
        // until the fragment is resumed.
        lifecycleScope.launchWhenResumed {
            historyVM.fetchHistory()
            (activity as? MainContainerActivity)?.fetchNewUser()
        }
    }
}
