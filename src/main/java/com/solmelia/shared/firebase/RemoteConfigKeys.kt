/*
 * Remote-config key names, kept as constants so every lookup uses one spelling.
 */
package com.solmelia.shared.firebase

const val KEY_SHOW_DELETE_ACCOUNT = "show_delete_account"
const val KEY_IS_APP_SHORT_LIST_ON = "app_short_list"
