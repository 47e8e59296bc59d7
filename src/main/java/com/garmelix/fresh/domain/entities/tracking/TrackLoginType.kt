/*
 * Login kinds for tracking, whose toString gives the readable alias instead of the constant name.
 */
package com.garmelix.fresh.domain.entities.tracking

enum class TrackLoginType(val alias: String) {
    LoginPage("login page"),
    OAuthToken("oauth token");

    override fun toString(): String = alias
}
