/*
 * Routes each API error to the activity: a 401 logs the user out, and any other error shows its
 * dialog.
 */
package com.solmelia.androidApp

import com.solmelia.shared.network.ApiError
import kotlinx.coroutines.flow.FlowCollector

class ApiErrorCollector(private val activity: BaseActivity) : FlowCollector<ApiError> {
    override suspend fun emit(value: ApiError) {
        if (value.code == 401) {
            activity.logout()
        } else {
            // Errors without a dialog are not shown.
            value.dialog?.let {
                activity.errorDialogCreator.create(value.code, it)
                    .show(activity.supportFragmentManager, "ErrorDialog")
            }
        }
    }
}
