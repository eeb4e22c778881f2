// kotlinx.serialization and kotlinx.coroutines declare these internal; they are reached as in the libraries' own code.
@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE",
)

package unnamed

import java.util.LinkedList
import kotlin.reflect.KType
import kotlinx.coroutines.flow.ThrowingCollector
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.findCachedSerializer
import kotlinx.serialization.findParametrizedCachedSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters

class TypeSerializers : ObjectFactory<Any?> {
    /**
     * Each call returns a new empty LinkedList.
     */
    override fun construct(): Any = LinkedList<Any?>()

    companion object {
        // Runs action with cause. If action throws a throwable other than cause, cause is attached
        // to it as suppressed so neither is lost. The identity check avoids adding a throwable to
        // itself, which addSuppressed rejects.
        @JvmStatic
        suspend fun ThrowingCollector.collectWithCatch(
            action: suspend ThrowingCollector.(Throwable?) -> Unit,
            cause: Throwable?
        ) {
            try {
                action(this, cause)
            } catch (e: Throwable) {
                if (cause != null && cause !== e) {
                    e.addSuppressed(cause)
                }
                throw e
            }
        }

        // Looks for a serializer in three steps: the cached lookup for the class, then the
        // module's serializers, then the built-in parametrized one or a contextual one. It returns
        // null when every step fails. A nullable type is wrapped at the end.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun serializerOrNull(
            moduleFromKotlin: SerializersModule,
            type: KType,
            failOnMissingTypeArgSerializer: Boolean
        ): KSerializer<Any?>? {
            val rootClass = type.kclass()
            val isNullable = type.isMarkedNullable
            val typeArguments = type.arguments

            // A star projection has no type, so a type such as List<*> throws here instead of
            // returning null.
            val kTypeArguments = typeArguments.map {
                it.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
            }


            val serializerByKTypeImpl = if (typeArguments.isEmpty()) {
                findCachedSerializer(rootClass, isNullable)
            } else {
                val result = findParametrizedCachedSerializer(rootClass, kTypeArguments, isNullable)
                // With failOnMissingTypeArgSerializer false, a failed cached lookup returns null
                // at once; with true, getOrNull gives null and the search goes on in the module.
                if (!failOnMissingTypeArgSerializer && result.exceptionOrNull() != null) {
                    return null
                } else {
                    result.getOrNull()
                }
            }
            if (serializerByKTypeImpl != null) return serializerByKTypeImpl

            val result =
                if (kTypeArguments.isEmpty()) {
                    moduleFromKotlin.getContextual(rootClass)
                } else {
                    // If the argument serializers cannot be found, the method returns null before
                    // trying the root class.
                    val args = moduleFromKotlin.serializersForParameters(kTypeArguments, failOnMissingTypeArgSerializer)
                        ?: return null
                    // The class's own parametrized serializer is tried first, and the module's
                    // contextual serializer with the same arguments is the fallback.
                    rootClass.parametrizedSerializerOrNull(kTypeArguments, args)
                        ?: moduleFromKotlin.getContextual(rootClass, args)
                } ?: return null

            // For example, a type such as List<Int>? found through the module gets
            // result.nullable, while List<Int> is returned unwrapped.
            return if (isNullable) (result as KSerializer<Any>).nullable else result as KSerializer<Any?>
        }
    }
}
