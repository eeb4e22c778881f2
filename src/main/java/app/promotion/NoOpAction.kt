/*
 * One shared instance of a no-argument function that does nothing.
 */
package app.promotion

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
