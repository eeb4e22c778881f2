/*
 * Shows the referral summary and the list of referred friends, reading both from an InviteFriendVM
 * that is handed to the base class with the activity as its store owner. When the view is created,
 * the fragment wires a vertical RecyclerView to a FlexibleAdapter and observes onRefcodeFetched.
 * Each non-null value fills in the earned amount and the count, and replaces the adapter's whole
 * data set. A fetch is requested only when that value is still null, so details the view model
 * already holds are shown without loading them again.
 */
package com.solmelia.androidApp.invitefriend

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmelia.androidApp.BaseFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentReferredFriendsBinding
import com.solmelia.shared.invitefriend.InviteFriendVM
import dev.icerock.moko.mvvm.utils.bind
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import org.koin.android.ext.android.getKoinScope

class ReferredFriendList : BaseFragmentVM<InviteFriendVM>(R.layout.fragment_referred_friends) {

    override fun createVmInstance(): InviteFriendVM {
        return getKoinScope().get()
    }

    class Creator () {
        fun create(): ReferredFriendList {
            return ReferredFriendList()
        }
    }

    override fun vmInstanceClass(): Class<InviteFriendVM> {
        return InviteFriendVM::class.java
    }

    override fun viewModelProviderOwner(): ViewModelStoreOwner {
        return requireActivity()
    }

    /**
     * Starts empty. onViewCreated attaches it to the list, and each fetched value swaps in a
     * complete new data set rather than adding items.
     */
    val adapter = FlexibleAdapter<ReferredFriendAdapter>(listOf())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataBinding = FragmentReferredFriendsBinding.bind(view)
        dataBinding.referredFriendsList.adapter = adapter
        dataBinding.referredFriendsList.layoutManager = LinearLayoutManager(view.context)
        // Adds 24 of spacing around items, including after the last one because of the bottom
        // edge.
        dataBinding.referredFriendsList.addItemDecoration(
            FlexibleItemDecoration(view.context)
                .withOffset(24)
                .withBottomEdge(true)
        )
        vm.onRefcodeFetched.bind(viewLifecycleOwner) {
            // Null values are skipped, so the labels and list keep their last contents until
            // details arrive.
            if (it != null) {
                dataBinding.earnedAmount.text = it.referals.earned
                dataBinding.referralCount.text = "${it.referals.count}"
                // Each friend's fields are copied one-to-one into a display model. An empty
                // referedFriends list clears the adapter.
                val adapterList = it.referals.referedFriends.map {
                    ReferredFriendAdapter(
                        ReferredFriendAdapter.ReferredFriendModel(
                            id = it.id,
                            name = it.name,
                            date = it.dateText,
                            status = it.statusText,
                            statusColor = it.statusColor
                        )
                    )
                }
                adapter.updateDataSet(adapterList)
            }
        }
        // This runs after the observer is bound, so a value that is already loaded is rendered by
        // that observer and no second fetch is made.
        if (vm.onRefcodeFetched.value == null) {
            vm.fetchRefcodeDetails()
        }
    }
}
