/*
 * Lists six operation constants that can render their names in lowercase.
 */
package com.solmelia.androidApp.push

import java.util.Locale

enum class Operations {
    REFRESHAPPLIST,
    REFRESHBALANCE,
    RESETWITHDRAWCOUNTER,
    ANALYTICSEVENT,
    REFRESHKYC,
    SHOW_PROMOTION_DIALOG;

    /**
     * Locale.ROOT keeps the result the same on every device locale, e.g. REFRESHKYC gives
     * refreshkyc.
     */
    fun toLowerCase(): String = name.lowercase(Locale.ROOT)
}
