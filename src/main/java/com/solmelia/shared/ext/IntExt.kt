/*
 * Maps an integer code to Gender, and any unmatched value becomes OTHER.
 */
package com.solmelia.shared.ext

import com.solmelia.shared.util.Gender

fun Int.toGender() = if (Gender.MALE.valueInt == this) Gender.MALE else if (Gender.FEMALE.valueInt == this) Gender.FEMALE else Gender.OTHER
