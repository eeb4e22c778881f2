/*
 * Loads the rules list from the API on a background coroutine and publishes the rows to observers,
 * wrapping the request in the base class's progress flag.
 */
package com.solmelia.shared.rules

import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.RulesResponse
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.postBoolean

import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RulesListVM(
    private val api: SolmeLiaAPI,
    private val logger: Logger
) : BaseViewModel() {

    /**
     * Starts as an empty list, and a failed fetch leaves the last posted list in place.
     */
    val onRulesFetched = MutableLiveData<List<RulesResponse.Row>>(emptyList())

    fun fetchRules() {
        showProgress.postBoolean(true)

        GlobalScope.launch {
            runCatching {
                api.getRules()
            }.onFailure {
                logger.logE(it)
            }.onSuccess {
                onRulesFetched.postValue(it.rows)
            }

            // This line runs after either outcome because runCatching absorbs the failure, so the
            // progress indicator is always cleared.
            showProgress.postBoolean(false)
        }
    }
}
