/*
 * Implementations put the deferred work in start; the interface asks for nothing else.
 */
package results

// A pending job that SuccessCallback starts once messaging auto-init is enabled.
interface ResultHolder {
    fun start()
}
