/*
 * Declares an empty view model with no state or behaviour of its own.
 */
package com.solmelia.shared.progress

import dev.icerock.moko.mvvm.viewmodel.ViewModel

class ProgressViewModel : ViewModel()
