/*
 * Pairs each gender with a lowercase name and an integer code, null for OTHER.
 */
package com.solmelia.shared.util

enum class Gender(val valueInt: Int?, val valueString: String) {

    MALE(1, "male"),
    FEMALE(2, "female"),
    OTHER(null, "other"),

}
