/*
 * Registers the history and delete-account view models as Koin factories, so every injection
 * request builds a fresh instance.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.dialog.deleteaccount.DeleteAccountViewModel
import com.solmelia.androidApp.history.HistoryViewModel
import org.koin.dsl.module

val androidViewModelModule = module {
    factory(definition = ::HistoryViewModelDefinition)
    factory(definition = ::DeleteAccountViewModelDefinition)
}
