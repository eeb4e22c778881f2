/*
 * Returns a newly made FAQFragment.Creator for Koin; the passed scope and parameters go unused.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.faq.FAQFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun FaqCreatorDefinition(scope: Scope, params: ParametersHolder): FAQFragment.Creator {
    return FAQFragment.Creator()
}
