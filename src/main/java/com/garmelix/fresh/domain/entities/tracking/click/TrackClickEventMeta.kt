/*
 * Sealed base, so meta subclasses must share this package and module.
 */
package com.garmelix.fresh.domain.entities.tracking.click

sealed class TrackClickEventMeta  {
}
