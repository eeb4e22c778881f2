/*
 * Lazily built log line announcing that parameters are removed from the stack.
 */
package app.di.log

object RemoveParametersMessage : Function0<Any> {
    override fun invoke(): Any {
        return "| remove parameters from stack"
    }
}
