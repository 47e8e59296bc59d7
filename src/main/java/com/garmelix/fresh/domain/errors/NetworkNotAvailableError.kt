/*
 * An IOException for when no network is available, with a default message if none is given.
 */
package com.garmelix.fresh.domain.errors

import java.io.IOException

class NetworkNotAvailableError(message: String = "Network Not Available") : IOException(message)
