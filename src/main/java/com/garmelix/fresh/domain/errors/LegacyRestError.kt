/*
 * Wraps a BackgroundData in an IOException whose message is that object's error value.
 */
package com.garmelix.fresh.domain.errors

import com.garmelix.katemobile.BackgroundData
import java.io.IOException

class LegacyRestError(val backgroundData: BackgroundData) : IOException(backgroundData.error)
