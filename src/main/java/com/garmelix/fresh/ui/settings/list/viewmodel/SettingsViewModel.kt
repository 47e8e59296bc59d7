package com.garmelix.fresh.ui.settings.list.viewmodel

/**
 * Top-level, so the key is shared without a view model instance.
 */
const val SELECTED_PROFILE_PHOTO = "SELECTED_PROFILE_PHOTO"
