// Stand-in for Pollfish's callbacks and survey info (com.pollfish.callback, not served).
package com.pollfish.callback

interface PollfishOpenedListener {
    fun onPollfishOpened()
}

interface PollfishSurveyCompletedListener {
    fun onPollfishSurveyCompleted(survey: SurveyInfo)
}

class SurveyInfo
