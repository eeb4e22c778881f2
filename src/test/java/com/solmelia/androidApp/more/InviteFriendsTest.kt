/*
 * Tests the invite-friends screen reached from the More menu: showing and sharing the user's
 * referral code, redeeming another user's code, and the referred-friends tab.
 * FriendContainerFragment holds its two tabs in a child fragmentHolder. tabShown() reads whichever
 * child is current, and each test waits for the expected tab type before binding its view. The
 * backend's request log and snapshot confirm what the screens sent.
 */
package com.solmelia.androidApp.more

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentFriendBinding
import com.solmelia.androidApp.databinding.FragmentInviteFriendBinding
import com.solmelia.androidApp.databinding.FragmentReferredFriendsBinding
import com.solmelia.androidApp.databinding.RefferedFriendItemBinding
import com.solmelia.androidApp.invitefriend.FriendContainerFragment
import com.solmelia.androidApp.invitefriend.InviteFriendFragment
import com.solmelia.androidApp.invitefriend.ReferredFriendList
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteFriendsTest : MoreTabTest() {

    /**
     * Null until the container has attached its first tab.
     */
    private fun FriendContainerFragment.tabShown() = childFragmentManager.findFragmentById(R.id.fragmentHolder)

    /**
     * Returns only after the code text reads "DEMO42", so callers act on a screen whose data has
     * arrived.
     */
    private fun openInvite(activity: MainContainerActivity): FragmentInviteFriendBinding {
        val container = activity.openFromMore<FriendContainerFragment> { it.inviteFriends }
        waitUntil { (container.tabShown() as? InviteFriendFragment)?.view != null }
        val invite = FragmentInviteFriendBinding.bind(container.tabShown()!!.requireView())
        waitUntil { invite.codeText.text.toString() == "DEMO42" }
        return invite
    }

    @Test
    fun theReferralCodeIsShownAndShared() {
        val activity = startMain()
        openInvite(activity).shareIcon.tap()

        // Sharing starts a chooser that wraps the send intent, so the code is read from the
        // wrapped intent's EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra without a class argument is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        assertEquals("DEMO42", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aFriendsCodeIsRedeemedWhileEmptyAndUnknownCodesAreRefused() {
        val invite = openInvite(startMain())
        // Counts refcode PUTs in the request log, so each step can tell whether a request was
        // sent.
        fun sent() = backend.requestLog.count { it == "PUT /api/user/refcode" }
        val sentBefore = sent()

        invite.sendCodeButton.performClick()
        waitUntil { invite.insertCodeEditTextWrapper.error != null }
        val empty = getKoin().get<TranslatedText>().getTranslatedText(Texts.CODE_CANNOT_BE_EMPTY)
        assertEquals(empty, invite.insertCodeEditTextWrapper.error)
        assertEquals(sentBefore, sent()) // refused before any request

        // An unknown code does reach the server. The wait ends once the field shows an error
        // different from the empty-code text.
        invite.insertCodeEditText.setText("NOPE1")
        invite.sendCodeButton.performClick()
        waitUntil { invite.insertCodeEditTextWrapper.error.let { it != null && it != empty } } // the server's refusal

        invite.insertCodeEditText.setText("NEW777")
        // The keyboard's Done action submits like the button. On success the button is disabled
        // and the backend stores the code as the user's used refcode.
        invite.insertCodeEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil { invite.successStatusText.visibility == View.VISIBLE }
        assertFalse(invite.sendCodeButton.isEnabled)
        assertEquals("NEW777", backend.snapshot("demo-token")!!["usedRefcode"]!!.jsonPrimitive.content)
    }

    @Test
    fun theReferredTabShowsTheFriendsAndTheEarnings() {
        // Before the app starts, a second user redeems the demo user's code directly, so the
        // referred tab has one friend to list.
        call("PUT", "user/refcode", "new-token", """{"refcode":"DEMO42"}""")
        val container = startMain().openFromMore<FriendContainerFragment> { it.inviteFriends }
        // topTabContainer switches the container from the invite tab to the referred-friends tab.
        FragmentFriendBinding.bind(container.requireView()).topTabContainer.tap()
        waitUntil { (container.tabShown() as? ReferredFriendList)?.view != null }

        val friends = FragmentReferredFriendsBinding.bind(container.tabShown()!!.requireView())
        waitUntil { friends.referralCount.text.toString() == "1" }
        // The count, the earnings text and the friend's name all come from the backend's data for
        // that one redemption.
        assertEquals("300 coins", friends.earnedAmount.text.toString())
        assertEquals("New User", RefferedFriendItemBinding.bind(friends.referredFriendsList.row(0)).userName.text.toString())
    }
}
