/*
 * Dialog that holds one child fragment at a time, switching between the invite-friend screen and
 * the referred-friends list. A tap on the top tab flips a shared boolean, updates the tab's
 * selected state and swaps the matching child into the holder. The same branch runs once at view
 * creation, so the first child appears without a tap. Both children are built lazily through
 * creators from the Koin scope.
 */
package com.solmelia.androidApp.invitefriend

import android.os.Bundle
import android.view.View
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentFriendBinding
import org.koin.android.ext.android.getKoinScope

class FriendContainerFragment : BaseDialogFragment(R.layout.fragment_friend) {

    /**
     * Built on first access only and then reused, so toggling back and forth never creates a
     * second invite-friend fragment for this container.
     */
    val inviteFriendLazy = lazy {
        getKoinScope().get<InviteFriendFragment.Creator>().create()
    }

    val referredFriendLazy = lazy {
        getKoinScope().get<ReferredFriendList.Creator>().create()
    }

    /**
     * Starts true, so the invite screen is the one shown first; the tab's selected state mirrors
     * this value.
     */
    var showInviteFriend = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentFriendBinding.bind(view)
        binding.closeIcon.setOnClickListener { dismiss() }
        binding.topTabContainer.setOnClickListener {
            // Flip first so the selector and the branch below both read the new tab.
            showInviteFriend = !showInviteFriend
            binding.topTabNavigator.isSelected = showInviteFriend
            if(showInviteFriend) {
                val inviteFriend = inviteFriendLazy.value
                childFragmentManager.beginTransaction().replace(R.id.fragmentHolder, inviteFriend).commit()
            } else {
                val referredFriends = referredFriendLazy.value
                childFragmentManager.beginTransaction().replace(R.id.fragmentHolder, referredFriends).commit()
            }
        }

        // Initial display, which would otherwise stay empty until the first tap on the tab.
        if(showInviteFriend) {
            val inviteFriend = inviteFriendLazy.value
            childFragmentManager.beginTransaction().replace(R.id.fragmentHolder, inviteFriend).commit()
        } else {
            val referredFriends = referredFriendLazy.value
            childFragmentManager.beginTransaction().replace(R.id.fragmentHolder, referredFriends).commit()
        }
    }

    class Creator {
        fun create(): FriendContainerFragment {
            return FriendContainerFragment()
        }
    }
}
