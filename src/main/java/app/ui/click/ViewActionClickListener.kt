/*
 * Handles three clicks by integer code: expanding a short app description, opening the
 * contact-ticket creator, and toggling the friend screen between invite and referral tabs. target
 * and extra carry the binding, fragment or data each code needs and are cast per branch, so a
 * wrong pairing throws ClassCastException.
 */
package app.ui.click

import android.view.View
import androidx.core.content.ContextCompat
import com.solmelia.androidApp.R
import com.solmelia.androidApp.applist.ShortAppItemAdapter
import com.solmelia.androidApp.contact.ContactCreatorCallback
import com.solmelia.androidApp.contact.ContactListFragment
import com.solmelia.androidApp.databinding.AppListShortItemBinding
import com.solmelia.androidApp.databinding.FragmentFriendBinding
import com.solmelia.androidApp.invitefriend.FriendContainerFragment
import com.solmelia.androidApp.invitefriend.InviteFriendFragment
import com.solmelia.androidApp.invitefriend.ReferredFriendList
import com.solmelia.shared.network.model.response.GetContactListResponse

// Shared click listener; [type] selects which action runs on [target] with [extra].
class ViewActionClickListener(val type: Int, val target: Any, val extra: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (target as AppListShortItemBinding).apply {
                    // Int.MAX_VALUE lifts the line limit; the adapter is marked expanded before
                    // the read-more link is hidden.
                    description.maxLines = Int.MAX_VALUE
                    (extra as ShortAppItemAdapter).expanded = true
                    readMore.visibility = View.GONE
                }
            }
            // The cast of extra checks only that it is a List at runtime, not the type of its
            // elements.
            1 -> {
                (target as ContactListFragment).apply {
                    // extra must be the list of ticket categories. The tag "ContactCreator" names
                    // the dialog inside childFragmentManager.
                    ticketCreator
                        .create(extra as List<GetContactListResponse.Category>, ContactCreatorCallback(this))
                        .show(childFragmentManager, "ContactCreator")
                }
            }
            else -> {
                (target as FriendContainerFragment).apply {
                    // Flipping the flag first makes both later steps follow the new tab: the label
                    // colors and the child fragment shown.
                    showInviteFriend = !showInviteFriend
                    if (showInviteFriend) {
                        (extra as FragmentFriendBinding).apply {
                            // The invite tab is now active, so its label gets the selected color
                            // and the referral label the unselected one.
                            inviteAFriend.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.invite_friend_tab_selected
                                )
                            )
                            referralList.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.invite_friend_tab_unselected
                                )
                            )
                        }

                    } else {
                        (extra as FragmentFriendBinding).apply {
                            // The referral tab is now active, so the two colors swap.
                            inviteAFriend.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.invite_friend_tab_unselected
                                )
                            )
                            referralList.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.invite_friend_tab_selected
                                )
                            )
                        }
                    }

                    if (showInviteFriend) {
                        // The fragment from inviteFriendLazy replaces whatever fragmentHolder
                        // holds; commit schedules the transaction rather than running it at once.
                        childFragmentManager.beginTransaction().replace(
                            R.id.fragmentHolder,
                            this@ViewActionClickListener.target
                                .inviteFriendLazy.value as InviteFriendFragment
                        ).commit()
                    } else {
                        // Same replacement with the referral list fragment when the referral tab
                        // is active.
                        childFragmentManager.beginTransaction().replace(
                            R.id.fragmentHolder,
                            this@ViewActionClickListener.target
                                .referredFriendLazy.value as ReferredFriendList
                        ).commit()
                    }
                }
            }
        }
    }
}
