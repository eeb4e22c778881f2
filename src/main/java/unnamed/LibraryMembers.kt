/*
 * Finds a member declared on the class itself, not an inherited one, and makes it accessible; an
 * absent name throws. JvmName lets Java call LibraryMembers.field(cls, name).
 */
@file:JvmName("LibraryMembers")

package unnamed

import java.lang.reflect.Field
import java.lang.reflect.Method

// Library jobs (in unnamed, tasks and the helper classes beside them) reach members that the
// libraries' classes keep private; these open them by their names in the served jars.
fun Class<*>.field(name: String): Field = getDeclaredField(name).apply { isAccessible = true }

fun Class<*>.method(name: String, vararg types: Class<*>): Method =
    getDeclaredMethod(name, *types).apply { isAccessible = true }
