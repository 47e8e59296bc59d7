package com.garmelix.fresh.ui.legacy

/**
 * Request code for the error dialog; keep it distinct from other request codes here.
 */
private const val ERROR_DIALOG_REQUEST_CODE = 1

const val JUST_LOGGED_OUT = "just_logged_out"
const val VOICE_LENGTH_LIMIT_KEY = "VOICE_LENGTH_LIMIT_KEY"
const val ACCOUNT_LOCKED_EXCEPTION = "account locked"
const val BILLING_LOCKED_EXCEPTION = "billing locked"
const val BILLING_CLOSED_EXCEPTION = "account closed"
