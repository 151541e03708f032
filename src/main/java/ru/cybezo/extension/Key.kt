/*
 * Shared string keys, grouped by blank lines into related sets.
 */
package ru.cybezo.extension

const val READ_BEST = "best"
const val SAVE_RECORD = "record"

const val LAUNCH_MENU = "launchMenu"
const val USER_RESPONSE = "userResponse"
const val SELECT_LANGUAGE = "selectLanguage"

const val USER_TRANSACTION = "userTransaction"
const val USER_SETUP_RESOURCE = "userSetupResource"

const val ERROR = "error"
