/*
 * Compares the FAQ and rules screens opened from the More menu with what the backend serves for
 * the same user, read through a direct GET. Each test waits until the list adapter holds as many
 * items as the server returned, then binds item views by position through row().
 */
package com.solmelia.androidApp.more

import android.view.View
import com.solmelia.androidApp.contact.ContactListFragment
import com.solmelia.androidApp.databinding.FaqItemBinding
import com.solmelia.androidApp.databinding.FragmentFaqBinding
import com.solmelia.androidApp.databinding.FragmentRulesListBinding
import com.solmelia.androidApp.databinding.FragmentRulesReadonlyBinding
import com.solmelia.androidApp.databinding.RuleItemBinding
import com.solmelia.androidApp.faq.FAQFragment
import com.solmelia.androidApp.rules.RulesListFragment
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqAndRulesTest : MoreTabTest() {

    /**
     * Reads the "rows" array of a GET answer as JSON objects; a missing key fails the test through
     * !!.
     */
    private fun rows(path: String) = call("GET", path, "demo-token")["rows"]!!.jsonArray.map { it.jsonObject }

    @Test
    fun faqRowsOpenOnTapAndItsSupportButtonOpensTheTickets() {
        val activity = startMain()
        val faq = FragmentFaqBinding.bind(activity.openFromMore<FAQFragment> { it.faq }.requireView())
        // FAQ items are expected in ascending "pos" order whatever order the server sends them in,
        // e.g. pos 1 is shown before pos 2.
        val served = rows("faq").sortedBy { it["pos"]!!.jsonPrimitive.int }
        waitUntil { faq.faqItemList.adapter!!.itemCount == served.size }

        val first = FaqItemBinding.bind(faq.faqItemList.row(0))
        assertEquals(served[0]["name"]!!.jsonPrimitive.content, first.expandHeader.text.toString())
        // Answers start collapsed, and a click on the row makes the description visible.
        assertEquals(View.GONE, first.description.visibility)
        faq.faqItemList.row(0).performClick()
        assertEquals(View.VISIBLE, FaqItemBinding.bind(faq.faqItemList.row(0)).description.visibility)

        faq.goToSupport.tap()
        waitUntil { activity.tab() is ContactListFragment }
    }

    @Test
    fun theRulesListOpensOneRuleToRead() {
        val activity = startMain()
        val list = FragmentRulesListBinding.bind(activity.openFromMore<RulesListFragment> { it.rules }.requireView())
        // Rules are expected in the order served, so row 1 must match served[1]; fewer than two
        // served rules make served[1] throw.
        val served = rows("rules")
        waitUntil { list.rulesList.adapter!!.itemCount == served.size }
        val second = served[1]
        assertEquals(second["name"]!!.jsonPrimitive.content, RuleItemBinding.bind(list.rulesList.row(1)).name.text.toString())

        list.rulesList.row(1).performClick()
        // The opened rule is a fragment tagged "rules" on the activity's manager, not the tab. It
        // shows the rule's name, loads its url into the web view, and is removed again by its
        // close button.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("rules")?.view != null }
        val rule = FragmentRulesReadonlyBinding.bind(activity.supportFragmentManager.findFragmentByTag("rules")!!.requireView())
        assertEquals(second["name"]!!.jsonPrimitive.content, rule.termName.text.toString())
        assertEquals(second["url"]!!.jsonPrimitive.content, shadowOf(rule.termsWebview).lastLoadedUrl)
        rule.closeButton.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("rules") == null }
    }
}
