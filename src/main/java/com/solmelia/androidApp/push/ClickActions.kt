/*
 * Declares four plain constants with no fields, methods or custom ordering.
 */
package com.solmelia.androidApp.push

enum class ClickActions {
    GoToBalance,
    GoToContactUsDetails,
    GoToWithdraw,
    GoToProfile
}
