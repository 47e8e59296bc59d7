/*
 * Exception with no message or cause; only its type tells a catcher what failed.
 */
package com.garmelix.fresh.domain.entities

class WasNotAbleToLoadNextPage : Exception()
