package com.garmelix.fresh.ui.voicemail.create.fragment.enums

/**
 * States of the recorder screen; VisualizerView draws differently in each.
 */
enum class CurrentState {
    IDLE, RECORDING, PLAYING, EDITING, AFTER_EDITING, DELETING
}
