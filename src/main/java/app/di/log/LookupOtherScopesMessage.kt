/*
 * Builds, only when invoked, a log line for looking up the type and qualifier in other scopes.
 */
package app.di.log

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

class LookupOtherScopesMessage(val kType: KClass<*>, val qualifier: Qualifier?) : Function0<Any> {
    override fun invoke(): Any {
        return "- lookup? t:'${kType.getFullName()}' - q:'${qualifier}' look in other scopes"
    }
}
