/*
 * Keys for UI messages, each resolved to text through getTranslation.
 */
package com.solmelia.shared.util

enum class Texts() {

    // General
    UNKNOWN_SERVER_ERROR,
    SUCCESS,
    ERROR_OCCURRED,
    REJECTED_RULE,
    CODE_CANNOT_BE_EMPTY,
    UNAUTHORIZED,
    INTERNET_ERROR,

}
