/*
 * Shows a dialog with a close button whose body is a child fragment built for one task id.
 * HighLightTaskFragment.Creator sets taskId on a new instance. onCreate closes the dialog when no
 * id is set. Otherwise onViewCreated places the fragment made by the injected
 * AppListFragment.Creator into fragmentContainer.
 */
package com.solmelia.androidApp.applist

import app.ui.click.DialogActionClickListener
import android.os.Bundle
import android.view.View
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.HighlightTaskViewBinding
import org.koin.android.ext.android.inject

class HighLightTaskFragment : BaseDialogFragment(R.layout.highlight_task_view) {

    private val creator: AppListFragment.Creator by inject()

    var taskId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // taskId is a plain field, so an instance made without the Creator has no id and closes at
        // once. This includes one the framework re-creates with the empty constructor.
        if (taskId == null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        HighlightTaskViewBinding.bind(view).closeButton.setOnClickListener(DialogActionClickListener(this, 0))
        // replace removes any fragment already in the container before adding the new one, so the
        // container holds only one child.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, creator.create(taskId)).commit()
        super.onViewCreated(view, savedInstanceState)
    }

    class Creator {

        fun create(
            taskId: Int
        ) : HighLightTaskFragment {
            val instance = HighLightTaskFragment()
            instance.taskId = taskId
            return instance
        }
    }
}
