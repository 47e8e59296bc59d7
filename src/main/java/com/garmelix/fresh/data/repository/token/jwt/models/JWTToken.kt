/*
 * Decides whether a JWT still has over half its lifetime left, comparing the current time with the
 * token's issued and expiry claims.
 */
package com.garmelix.fresh.data.repository.token.jwt.models

import com.auth0.android.jwt.JWT

import java.util.Date

internal fun String.isAboveHalfLife() = JWT(this).let { jwt ->
    Date().isAboveHalfLife(
        expiresAt = jwt.expiresAt!!,
        issuedAt = jwt.issuedAt!!
    )
}

internal fun Date.isAboveHalfLife(expiresAt: Date, issuedAt: Date): Boolean {
    val lifetimeAsMillis = (expiresAt.time - issuedAt.time)
    val halfLifetime = lifetimeAsMillis / 2
    val timeLeft = expiresAt.time - this.time
    // Issued at 0, expiring at 100, checked at 40: timeLeft 60 > 50 gives true.
    return (timeLeft > halfLifetime)
}
