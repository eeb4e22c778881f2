/*
 * Builds JSON adapters for ordinary classes by walking a class and each superclass and turning
 * every field that the excluder lets through into a named BoundField. create pairs an
 * ObjectFactory for the type with this name-to-field map. ReflectiveTypeAdapter reads by
 * constructing an instance and filling the fields whose JSON names match. It writes each
 * serialized field in map order. Names come from a JsonFieldName annotation (value plus
 * alternates) or from the naming policy, and a name already taken by another field in the walk
 * raises IllegalArgumentException.
 */
package unnamed

import java.io.IOException
import java.lang.reflect.Field
import java.util.LinkedHashMap

/** Type adapter factory that reflects over the declared fields of a class.  */
class ReflectiveTypeAdapterFactory(
    @JvmField val constructorConstructor: ObjectFactories,
    @JvmField val fieldNamingPolicy: FieldNameMapper,
    @JvmField val excluder: FieldExcluder
) : JsonTypeAdapterFactory {
    class ReflectiveTypeAdapter<T>(
        @JvmField val objectConstructor: ObjectFactory<T>,
        @JvmField val boundFields: Map<String, BoundField>
    ) : JsonTypeAdapter<T>() {
        @Throws(IOException::class)
        override fun read(reader: JsonInput): T? {
            // A JSON null is consumed and returned as null without constructing an instance.
            if (reader.peek() == JsonTokenType.NULL) {
                reader.nextNull()
                return null
            }
            val instance: T = objectConstructor.construct()
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    val field = boundFields[name]
                    // Keys with no bound field, and fields not marked for deserialization, are
                    // skipped, so extra keys in the input do not cause errors.
                    if (field == null || !field.deserialized) {
                        reader.skipValue()
                    } else {
                        field.readIntoField(instance, reader)
                    }
                }
            } catch (e: IllegalStateException) {
                throw JsonSyntaxError(e)
            } catch (e: IllegalAccessException) {
                throw AssertionError(e)
            }
            reader.endObject()
            return instance
        }

        @Throws(IOException::class)
        override fun write(writer: JsonOutput, value: T?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            writer.beginObject()
            try {
                // The map keeps insertion order from boundFields: the requested class's fields
                // first, then each superclass's.
                for (boundField in boundFields.values) {
                    if (boundField.isWritten(value)) {
                        writer.name(boundField.name)
                        boundField.writeField(writer, value)
                    }
                }
            } catch (e: IllegalAccessException) {
                throw AssertionError(e)
            }
            writer.endObject()
        }
    }

    /**
     * A field counts for a direction only if neither its type nor the field itself is excluded for
     * that direction; a null field fails at f!!.
     */
    fun includeField(f: Field?, serialize: Boolean): Boolean {
        return !excluder.excludeClass(f!!.type, serialize) && !excluder.excludeField(f, serialize)
    }

    override fun <T> create(gson: JsonContext, type: TypeRef<T>): JsonTypeAdapter<T>? {
        var raw = type.rawType
        // A primitive class such as int.class is not assignable to Object, so no adapter is made
        // for it.
        if (!Any::class.java.isAssignableFrom(raw)) {
            return null // it's a primitive!
        }
        val objectConstructor = constructorConstructor.get(type)
        return ReflectiveTypeAdapter(objectConstructor, boundFields(gson, type, raw))
    }

    /**
     * serialized and deserialized record whether the field takes part in writing and in reading;
     * the subclass supplies access to the field's value.
     */
    abstract class BoundField(
        @JvmField val name: String,
        @JvmField val serialized: Boolean,
        @JvmField val deserialized: Boolean
    ) {
        @Throws(IOException::class, IllegalAccessException::class)
        abstract fun isWritten(value: Any?): Boolean

        @Throws(IOException::class, IllegalAccessException::class)
        abstract fun writeField(writer: JsonOutput, value: Any?)

        @Throws(IOException::class, IllegalAccessException::class)
        abstract fun readIntoField(target: Any?, reader: JsonInput)
    }

    private fun boundFields(context: JsonContext, type: TypeRef<*>, raw: Class<*>): Map<String, BoundField> {
        val result: MutableMap<String, BoundField> = LinkedHashMap()
        // An interface gets an empty map, so its adapter writes {} and skips every key when
        // reading.
        if (raw.isInterface) {
            return result
        }
        val declaredType = type.type
        var current: Class<*> = raw
        var current2: TypeRef<*> = type
        // The walk stops at Object, so fields declared on Object itself are never bound.
        while (current != Any::class.java) {
            for (field: Field in current.declaredFields) {
                val serialize = includeField(
                    field,
                    true
                )
                val deserialize = includeField(
                    field,
                    false
                )
                // A field excluded in both directions is never bound or made accessible.
                if (!serialize && !deserialize) {
                    continue
                }
                // Made accessible so that private fields can be read and set through reflection.
                field.isAccessible = true
                // The field's generic type is resolved against the type being walked at this
                // level.
                val fieldType = TypeResolver.resolve(
                    current2.type, current,
                    field.genericType
                )
                var fieldNames: MutableList<String> = getFieldNames(field)
                var previous: BoundField? = null
                var i = 0
                val size = fieldNames.size
                while (i < size) {
                    // Only the first name can be serialized, so a field with alternates is written
                    // once under its primary name, and the alternates are used only when reading.
                    val serialize = if (i != 0) false else serialize
                    val name: String = fieldNames[i]
                    val fieldToken: TypeRef<*> = TypeRef.get(fieldType)
                    val isPrimitive: Boolean = PrimitiveTypes.isPrimitive(fieldToken.rawType)


                    val boundField: BoundField =
                        ReflectiveBoundField(
                            this,
                            name,
                            serialize,
                            deserialize,
                            context,
                            field,
                            fieldToken,
                            isPrimitive
                        )
                    // put returns any entry already under this name; previous keeps the first such
                    // clash for this field.
                    val replaced = result.put(name, boundField)
                    if (previous == null) previous = replaced
                    i++
                }
                // For example, if a subclass and its superclass both bind the name "id", the
                // superclass's put replaces the subclass entry and this check throws.
                require(previous == null) {
                    ("$declaredType declares multiple JSON fields named ${previous?.name}")
                }
            }
            // The superclass is resolved against the current type before moving up, so type
            // arguments from the subclass are carried into the next level.
            current2 = TypeRef.get(TypeResolver.resolve(current2.type, current, current.genericSuperclass))
            current = current2.rawType
        }
        return result
    }

    private fun getFieldNames(f: Field?): MutableList<String> {
        // Without the annotation the naming policy supplies the single name; with it, value comes
        // first and then each alternate in order.
        val annotation: JsonFieldName? = f!!.getAnnotation(JsonFieldName::class.java)
        if (annotation == null) {
            val name: String = fieldNamingPolicy.translateName(f)
            return mutableListOf(name)
        }
        val first: String = annotation.value
        val alternates: Array<out String> = annotation.alternate
        if (alternates.isEmpty()) {
            return mutableListOf(first)
        }
        val fieldNames: MutableList<String> = ArrayList()
        fieldNames.add(first)
        for (alternate in alternates) {
            fieldNames.add(alternate)
        }
        return fieldNames
    }
}
