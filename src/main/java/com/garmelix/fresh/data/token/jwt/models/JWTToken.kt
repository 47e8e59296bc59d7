/*
 * Tells whether a JWT still has more than half its lifetime left.
 */
package com.garmelix.fresh.data.token.jwt.models

import com.auth0.android.jwt.JWT

import java.util.Date

fun String.isAboveHalfLife(): Boolean {
	val jwt = JWT(this)
	return Date().isAboveHalfLife(jwt.expiresAt!!, jwt.issuedAt!!)
}

fun Date.isAboveHalfLife(expiresAt: Date, issuedAt: Date): Boolean {
	// Issued at 0 and expiring at 100 gives 50; at time 30, 70 remains, so true; at 60, 40
	// remains, so false.
	val halfLife = (expiresAt.time - issuedAt.time) / 2
	return expiresAt.time - this.time > halfLife
}
