// Stand-in for Pollfish's init parameters and user properties (com.pollfish.builder, not served).
package com.pollfish.builder

import com.pollfish.callback.PollfishOpenedListener
import com.pollfish.callback.PollfishSurveyCompletedListener

class Params private constructor(
    val apiKey: String,
    val requestUUID: String?,
    val clickId: String?,
    val releaseMode: Boolean,
    val rewardMode: Boolean,
    val offerwallMode: Boolean,
    val userProperties: UserProperties?,
    val surveyCompletedListener: PollfishSurveyCompletedListener?,
    val openedListener: PollfishOpenedListener?
) {
    class Builder(private val apiKey: String) {
        private var requestUUID: String? = null
        private var clickId: String? = null
        private var releaseMode = false
        private var rewardMode = false
        private var offerwallMode = false
        private var userProperties: UserProperties? = null
        private var surveyCompletedListener: PollfishSurveyCompletedListener? = null
        private var openedListener: PollfishOpenedListener? = null

        fun requestUUID(value: String) = apply { requestUUID = value }
        fun clickId(value: String) = apply { clickId = value }
        fun releaseMode(value: Boolean) = apply { releaseMode = value }
        fun rewardMode(value: Boolean) = apply { rewardMode = value }
        fun offerwallMode(value: Boolean) = apply { offerwallMode = value }
        fun userProperties(value: UserProperties) = apply { userProperties = value }
        fun pollfishSurveyCompletedListener(value: PollfishSurveyCompletedListener) = apply { surveyCompletedListener = value }
        fun pollfishOpenedListener(value: PollfishOpenedListener) = apply { openedListener = value }
        fun build() = Params(apiKey, requestUUID, clickId, releaseMode, rewardMode, offerwallMode, userProperties, surveyCompletedListener, openedListener)
    }
}

/**
 * Only gender is kept in this stub, while Pollfish's UserProperties carries further demographic
 * fields.
 */
class UserProperties private constructor(val gender: Gender?) {
    enum class Gender { MALE, FEMALE, OTHER }

    class Builder {
        private var gender: Gender? = null
        fun gender(value: Gender) = apply { gender = value }
        fun build() = UserProperties(gender)
    }
}
