/*
 * Must be called from a coroutine; it adds nothing and only forwards the error to
 * apiErrorsChannel.emit.
 */
package unnamed

import com.solmelia.shared.network.ApiError
import com.solmelia.shared.network.apiErrorsChannel

/**
 * Hands an error that carries a dialog to every screen collecting apiErrorsChannel; each
 * BaseActivity shows it through its ApiErrorCollector.
 */
suspend fun emitApiError(error: ApiError) {
    apiErrorsChannel.emit(error)
}
