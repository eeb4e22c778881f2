/*
 * Shows the rules in a RecyclerView and opens a read-only dialog for a tapped rule. The fragment
 * takes its RulesListVM from the Koin scope and sets up the list and observers in onViewCreated.
 * It asks the VM to fetch on every onResume. Fetched rows replace the adapter's data, and messages
 * from showMessage appear as snackbars.
 */
package com.solmelia.androidApp.rules

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmelia.androidApp.BaseFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentRulesListBinding
import com.solmelia.androidApp.dialog.rules.RuleReadonlyDialogFragment
import com.solmelia.shared.rules.RulesListVM
import com.google.android.material.snackbar.Snackbar
import dev.icerock.moko.mvvm.utils.bind
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

class RulesListFragment : BaseFragmentVM<RulesListVM>(R.layout.fragment_rules_list) {
    /**
     * Created once per fragment instance and reattached to each new view in onViewCreated.
     */
    private val adapter = FlexibleAdapter<RuleItemAdapter>(emptyList())
    private val ruleDialogCreator: RuleReadonlyDialogFragment.Creator by inject()

    override fun vmInstanceClass() = RulesListVM::class.java

    override fun createVmInstance(): RulesListVM {
        return getKoinScope().get()
    }

    override fun onResume() {
        super.onResume()

        // Fetching here, not once in onViewCreated, reloads the list each time the fragment
        // returns to the foreground.
        vm.fetchRules()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FragmentRulesListBinding.bind(view).run {
            rulesList.addItemDecoration(FlexibleItemDecoration(view.context)
                .withOffset(24)
                .withBottomEdge(true))
            rulesList.adapter = adapter
            rulesList.layoutManager = LinearLayoutManager(view.context)
            adapter.addListener(object : FlexibleAdapter.OnItemClickListener{
                override fun onItemClick(view: View?, position: Int): Boolean {
                    // If there is no item at the position, the listener returns false and the
                    // click counts as not handled. Otherwise the dialog is shown under the tag
                    // "rules".
                    adapter.getItem(position)?.item?.run {
                        ruleDialogCreator.create(this).show(requireActivity().supportFragmentManager, "rules")
                        return true
                    }
                    return false
                }
            })

            // A null rows value leaves the current list as it is. Otherwise every row becomes a
            // new RuleItemAdapter and the whole list is swapped in.
            vm.onRulesFetched.bind(viewLifecycleOwner) { rows ->
                rows?.run {
                    adapter.updateDataSet(rows.map { row ->
                        RuleItemAdapter(row)
                    })
                }
            }

            vm.showMessage.bind(viewLifecycleOwner) {
                // Nothing is shown when the event is null or getContentIfNotHandled returns null.
                it?.getContentIfNotHandled()?.also { msg ->
                    Snackbar.make(rulesContainer, msg, Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }

    class Creator() {
        fun create() = RulesListFragment()
    }
}
