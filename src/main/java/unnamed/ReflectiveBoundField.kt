/*
 * Every call takes the containing object, not the field's value: field.get and field.set reach
 * into it, so target and value must be instances of the field's declaring class.
 */
package unnamed

import java.lang.reflect.Field

// A field bound to one JSON name; its value goes through the adapter for the field's type.
class ReflectiveBoundField(
    factory: ReflectiveTypeAdapterFactory,
    name: String,
    serialized: Boolean,
    deserialized: Boolean,
    private val context: JsonContext,
    private val field: Field,
    private val fieldType: TypeRef<*>,
    private val isPrimitive: Boolean,
) : ReflectiveTypeAdapterFactory.BoundField(name, serialized, deserialized) {
    /**
     * Fetched on the first read or write rather than when the field is bound, so binding never
     * calls context.getAdapter.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapter by lazy { context.getAdapter(fieldType) as JsonTypeAdapter<Any?> }

    // A field holding the object itself is left out, which would otherwise recurse.
    override fun isWritten(value: Any?) = serialized && field.get(value) !== value

    override fun writeField(writer: JsonOutput, value: Any?) = adapter.write(writer, field.get(value))

    override fun readIntoField(target: Any?, reader: JsonInput) {
        val read = adapter.read(reader)
        // A JSON null leaves a primitive field at its default.
        if (read != null || !isPrimitive) field.set(target, read)
    }
}
