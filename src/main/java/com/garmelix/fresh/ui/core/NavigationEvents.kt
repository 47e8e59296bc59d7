/*
 * Marker type for view models' navigation events. It declares no members.
 */
package com.garmelix.fresh.ui.core

interface NavigationEvents
