package com.garmelix.fresh.ui.core

import androidx.annotation.StringRes

import com.garmelix.katemobile.KateMobile

/**
 * Resolves strings through KateMobile.getInstance(), so callers need no Context.
 */
fun getString(@StringRes stringResId: Int): String =
    KateMobile.getInstance().getString(stringResId)

fun getString(@StringRes stringResId: Int, vararg formatArgs: String): String =
    KateMobile.getInstance().getString(stringResId, *formatArgs)
