/*
 * Each alias is the very Gson type it names, so values pass between Gson and the adapter code with
 * no conversion; the two objects forward to Gson's static helpers.
 */
package unnamed

import java.lang.reflect.Type

// The JSON types ObjectTypeAdapter, ReflectiveTypeAdapterFactory and TypeSerializers are written
// against are Gson's.
typealias JsonContext = com.google.gson.Gson
typealias JsonTypeAdapter<T> = com.google.gson.TypeAdapter<T>
typealias JsonTypeAdapterFactory = com.google.gson.TypeAdapterFactory
typealias JsonInput = com.google.gson.stream.JsonReader
typealias JsonOutput = com.google.gson.stream.JsonWriter
typealias JsonTokenType = com.google.gson.stream.JsonToken
typealias JsonSyntaxError = com.google.gson.JsonSyntaxException
typealias JsonFieldName = com.google.gson.annotations.SerializedName
typealias TypeRef<T> = com.google.gson.reflect.TypeToken<T>
typealias OrderedMap<K, V> = com.google.gson.internal.LinkedTreeMap<K, V>
typealias ObjectFactory<T> = com.google.gson.internal.ObjectConstructor<T>
typealias ObjectFactories = com.google.gson.internal.ConstructorConstructor
typealias FieldNameMapper = com.google.gson.FieldNamingStrategy
typealias FieldExcluder = com.google.gson.internal.Excluder

/**
 * Replaces type variables in toResolve as seen from context: a field typed T in Box<T>, read
 * through Box<String>, resolves to String.
 */
object TypeResolver {
    fun resolve(context: Type, contextRawType: Class<*>, toResolve: Type): Type =
        com.google.gson.internal.`$Gson$Types`.resolve(context, contextRawType, toResolve)
}

/**
 * True only for primitive classes such as int, never for boxed types such as Integer.
 */
object PrimitiveTypes {
    fun isPrimitive(type: Type): Boolean = com.google.gson.internal.Primitives.isPrimitive(type)
}
