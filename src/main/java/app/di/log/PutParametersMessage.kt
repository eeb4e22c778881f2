/*
 * Lazily built log line showing the pushed parameters through their toString.
 */
package app.di.log

import org.koin.core.parameter.ParametersHolder

class PutParametersMessage(val parameters: ParametersHolder) : Function0<Any> {
    override fun invoke(): Any {
        return "| put parameters on stack " + parameters + " "
    }
}
