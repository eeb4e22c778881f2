/*
 * Lazily built log line announcing that the parameter stack is cleared.
 */
package app.di.log

object ClearParameterStackMessage : Function0<Any> {
    override fun invoke(): Any {
        return "| clear parameter stack"
    }
}
