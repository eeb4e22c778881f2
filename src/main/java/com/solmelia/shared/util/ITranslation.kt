/*
 * Contract for turning a Texts key into its display string.
 */
package com.solmelia.shared.util

interface ITranslation {
    fun getTranslation(textId: Texts): String
}
