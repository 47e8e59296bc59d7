package com.garmelix.fresh.ui.voicemail.list.di

import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.fresh.ui.voicemail.list.composition.EndOfLifeHorizonDisplaying
import org.koin.dsl.module

/**
 * Provides local Dependency Injection Variables or Functions
 * */
val voiceMailActivityDiModule = module {

    scope<VoiceMailsActivity> {
        // One instance per VoiceMailsActivity scope, built from that activity (the scope's source);
        // a recreated activity gets a new one.
        scoped {
            EndOfLifeHorizonDisplaying(
                getSource<VoiceMailsActivity>()!!
            )
        }
    }

}
