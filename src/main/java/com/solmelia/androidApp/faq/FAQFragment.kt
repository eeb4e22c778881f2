/*
 * Shows the FAQ as a list of expandable rows. Each resume asks the view model to fetch the FAQ
 * again. The fetched rows arrive through onFaqFetched, which replaces the adapter's items with new
 * collapsed ones. Tapping a row flips its expanded flag and rebinds only that row, so
 * FAQItemAdapter shows or hides its description.
 */
package com.solmelia.androidApp.faq

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmelia.androidApp.BaseFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.contact.ContactListFragment
import com.solmelia.androidApp.databinding.FragmentFaqBinding
import com.solmelia.shared.faq.FAQViewModel

import dev.icerock.moko.mvvm.utils.bind

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

import listeners.AcceptButtonClickListener

class FAQFragment : BaseFragmentVM<FAQViewModel>(R.layout.fragment_faq) {

    /**
     * Created once per fragment with no items, then attached to the list each time the view is
     * created.
     */
    private val faqAdapter = FlexibleAdapter<FAQItemAdapter>(listOf())

    val contactListFragmentCreator: ContactListFragment.Creator by inject()

    override fun onResume() {
        super.onResume()
        // The list is replaced on every resume, so a row the user expanded is collapsed again
        // after returning to this screen.
        vm.fetchFAQ()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(FragmentFaqBinding.bind(view)) {

            faqItemList.adapter = faqAdapter
            faqItemList.layoutManager = LinearLayoutManager(view.context)
            faqItemList.addItemDecoration(
                FlexibleItemDecoration(view.context)
                    .withOffset(24)
                    .withBottomEdge(true)
            )

            goToSupport.setOnClickListener(AcceptButtonClickListener(this@FAQFragment, 2))

            faqAdapter.addListener(object : FlexibleAdapter.OnItemClickListener {
                override fun onItemClick(
                    view: View?,
                    position: Int
                ): Boolean {

                    // If there is no item at the position, the click is left unhandled and false
                    // is returned.
                    faqAdapter.getItem(position)?.let {
                        it.isExpanded = !it.isExpanded
                        faqAdapter.notifyItemChanged(position)
                        return true
                    }

                    return false
                }
            })

            // Bound to the view's lifecycle owner rather than the fragment's. A null value leaves
            // the current list as it is.
            vm.onFaqFetched.bind(viewLifecycleOwner) {
                it?.let {
                    faqAdapter.updateDataSet(it.map { FAQItemAdapter(it) })
                }
            }
        }
    }

    class Creator {
        fun create(): FAQFragment {
            return FAQFragment()
        }
    }

    /**
     * The view model is taken from the fragment's Koin scope.
     */
    override fun createVmInstance(): FAQViewModel {
        return getKoinScope().get<FAQViewModel>()
    }

    override fun vmInstanceClass(): Class<FAQViewModel> {
        return FAQViewModel::class.java
    }
}
