/*
 * Starts Koin dependency injection for the application by binding the Android context and
 * registering eight modules in a single startKoin call. The modules cover data, views, repository
 * delegates, notifications, use cases, preferences, network configuration and the voicemail
 * activity. Anything resolved through Koin elsewhere depends on this call having run first.
 */
package com.garmelix.katemobile

import android.app.Application
import com.garmelix.fresh.di.dataModule
import com.garmelix.fresh.di.networkConfigurationModule
import com.garmelix.fresh.di.notificationRepositoryModule
import com.garmelix.fresh.di.preferencesRepositoryModule
import com.garmelix.fresh.di.repositoryDelegatesModule
import com.garmelix.fresh.di.useCaseModule
import com.garmelix.fresh.di.viewModule
import com.garmelix.fresh.ui.voicemail.list.di.voiceMailActivityDiModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

fun start(myApplication: Application) {
    // startKoin throws if Koin is already running, so this must run only once per process.
    startKoin {
        androidContext(myApplication)
        modules(
                    listOf(
                        dataModule,
                        viewModule,
                        repositoryDelegatesModule,
                        notificationRepositoryModule,
                        useCaseModule,
                        preferencesRepositoryModule,
                        networkConfigurationModule,
                        voiceMailActivityDiModule
                    )
        )
    }
}
