package com.solmelia.shared.util

import com.solmelia.shared.Platform

class TranslatedText {

    /**
     * Resolved on first use, so Platform.instance is not called at construction.
     */
    private val translationsHandler by lazy {
        Platform.instance.translationsHandler
    }

    fun getTranslatedText(text: Texts): String {
        return translationsHandler.getTranslation(text)
    }

}
