/*
 * Builds, only when invoked, a log line for looking up the type and qualifier at the scope source.
 */
package app.di.log

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

class LookupScopeSourceMessage(val kType: KClass<*>, val qualifier: Qualifier?) : Function0<Any> {
    override fun invoke(): Any {
        return "- lookup? t:'${kType.getFullName()}' - q:'${qualifier}' look at scope source"
    }
}
