/*
 * Converts JSON of unknown shape to plain values and back. read walks the token stream
 * recursively, building lists for arrays, OrderedMaps for objects, and strings, doubles, booleans
 * or null for scalars. write asks the JsonContext for the adapter of the value's runtime class and
 * hands the value to it. FACTORY offers this adapter only when the requested raw type is exactly
 * Any.
 */
package unnamed

import java.io.IOException

class ObjectTypeAdapter(@JvmField val gson: JsonContext) : JsonTypeAdapter<Any?>() {

    @Throws(IOException::class)
    override fun read(reader: JsonInput): Any? {
        var token = reader.peek()

        when (token) {
            JsonTokenType.BEGIN_ARRAY -> {
                val list: MutableList<Any?> = ArrayList()
                reader.beginArray()
                while (reader.hasNext()) {
                    // Each element is read by a recursive call, so nested arrays and objects are
                    // built depth first.
                    list.add(read(reader))
                }
                reader.endArray()
                return list
            }

            JsonTokenType.BEGIN_OBJECT -> {
                val map: MutableMap<String, Any?> = OrderedMap()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    // Assigning into the map means a repeated name keeps only its last value.
                    map[name] = read(reader)
                }
                reader.endObject()
                return map
            }

            JsonTokenType.STRING -> return reader.nextString()
            // Every JSON number comes back as a Double, so 3 reads as 3.0.
            JsonTokenType.NUMBER -> return reader.nextDouble()
            JsonTokenType.BOOLEAN -> return reader.nextBoolean()
            JsonTokenType.NULL -> {
                reader.nextNull()
                return null
            }

            else -> throw IllegalStateException()
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonOutput, value: Any?) {
        if (value == null) {
            out.nullValue()
            return
        }

        // A value whose runtime class has no more specific adapter is written as an empty object
        val delegate = gson.getAdapter(value.javaClass) as JsonTypeAdapter<Any?>
        // When the lookup gives back an ObjectTypeAdapter, as for a plain Any instance, delegating
        // would call this method again with the same value without end, so {} is written instead.
        if (delegate is ObjectTypeAdapter) {
            out.beginObject()
            out.endObject()
            return
        }

        delegate.write(out, value)
    }

    companion object {
        @JvmField
        val FACTORY: JsonTypeAdapterFactory = object : JsonTypeAdapterFactory {
            // Any other raw type gets null, so this factory declines it.
            override fun <T> create(gson: JsonContext, type: TypeRef<T>): JsonTypeAdapter<T>? {
                @Suppress("UNCHECKED_CAST")
                return if (type.rawType == Any::class.java) ObjectTypeAdapter(gson) as JsonTypeAdapter<T>
                else null
            }
        }
    }
}
