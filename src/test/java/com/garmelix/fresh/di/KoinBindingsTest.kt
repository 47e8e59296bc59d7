/*
 * Verifies that the app's Koin graph can build every listed type once Robolectric has started the
 * manifest's Application. The test asks the global Koin container for each type and records
 * failures instead of stopping at the first, so one run reports every missing binding. Plain types
 * and parameterless view models are resolved with empty parameters, and state view models with a
 * new SavedStateHandle. EndOfLifeHorizonDisplaying is resolved through a scope created for a
 * VoiceMailsActivity that is built but not started. stopKoin runs after each test, so the global
 * container is empty before the next Application starts Koin again.
 */
package com.garmelix.fresh.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClient
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClientRepeatingRequest
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesNextPage
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetMessagesForTagCacheUseCase
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.fresh.domain.usecases.notification.SubscribeForNotification
import com.garmelix.fresh.domain.usecases.notification.UnsubscribeForNotification
import com.garmelix.fresh.ui.application.OnAppBackground
import com.garmelix.fresh.ui.callforwarding.viewmodels.CallRoutingViewModel
import com.garmelix.fresh.ui.contacts.create.viewmodels.CreateContactViewModel
import com.garmelix.fresh.ui.contacts.details.viewmodels.ContactDetailsViewModel
import com.garmelix.fresh.ui.contacts.list.viewmodels.ContactsViewModel
import com.garmelix.fresh.ui.contacts.select.viewmodel.SelectContactsViewModel
import com.garmelix.fresh.ui.groups.create.viewmodels.CreateGroupsViewModel
import com.garmelix.fresh.ui.groups.list.viewmodels.GroupsViewModel
import com.garmelix.fresh.ui.interaction.list.viewmodel.InteractionsViewModel
import com.garmelix.fresh.ui.legacy.MainViewModel
import com.garmelix.fresh.ui.mykates.viewmodels.MyKatesViewModel
import com.garmelix.fresh.ui.recipients.viewmodel.RecipientsViewModel
import com.garmelix.fresh.ui.samplerecording.viewmodel.SimpleRecordingViewModel
import com.garmelix.fresh.ui.settings.list.viewmodel.SettingsViewModel
import com.garmelix.fresh.ui.settings.samplerate.viewmodel.SelectSampleRateViewModel
import com.garmelix.fresh.ui.settings.subscription.viewmodel.GetSubscriptionClosureReasonsViewModel
import com.garmelix.fresh.ui.settings.subscription.viewmodel.RequestSubscriptionClosureViewModel
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothViewModel
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel
import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsFragmentViewModel
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.fresh.ui.voicemail.list.composition.EndOfLifeHorizonDisplaying
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.FilterMessageViewModel
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.GetHashtagsViewModel
import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel
import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.scope.createScope
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/**
 * Once the Application (KateMobile, as the manifest declares it) has started, Koin gives every type that the
 * program's screens, services and KateMobile ask it for. The list comes from the program's injection sites
 * (`by inject`, `KoinJavaComponent.get`, `getKoin().get`, `viewModel`/`stateViewModel`/`sharedViewModel`/
 * `sharedStateViewModel`/`getViewModel`, and the VoiceMailsActivity scope).
 */
@RunWith(RobolectricTestRunner::class)
class KoinBindingsTest {

    /** Asked for by KateMobile, BackgroundTasks, the services and the activities outside a view model. */
    private val injected: List<KClass<*>> = listOf(
        OnAppBackground::class,                              // KateMobile.onCreate
        RefreshJWTForLegacyClient::class,                    // BackgroundTasks
        RefreshJWTForLegacyClientRepeatingRequest::class,    // BackgroundTasks
        SelectedContactRepository::class,                    // VoiceMails/TaggedVoiceMails activities, compose, SelectContactContentFragment
        Context::class,                                      // LegacySelectedContactRepository
        UnsubscribeForNotification::class,                   // KateFcmListenerService, LockedAccountLogoutService
        SubscribeForNotification::class,                     // KateFcmListenerService
        GetAudioFile::class,                                 // MediaPlayerService (InjectGetAudioFile)
        PostMessageFlag::class,                              // MediaPlayerService (InjectPostMessageFlag)
        GetMessagesNextPage::class,                          // MediaPlayerService (NextPageUseCaseProvider)
        GetMessagesByFolderCacheUseCase::class,              // MediaPlayerService (FolderCacheUseCaseProvider)
        GetMessagesForTagCacheUseCase::class,                // MediaPlayerService (TagCacheUseCaseProvider)
        GetTaggedMessagesBackedByCache::class,               // MediaPlayerService (TaggedMessagesUseCaseProvider)
    )

    /** `by viewModel()`, `sharedViewModel()`, `getViewModel()`: no parameters. */
    private val viewModels: List<KClass<*>> = listOf(
        InteractionsViewModel::class, SimpleRecordingViewModel::class, CallRoutingViewModel::class,
        SelectContactsViewModel::class, ContactsViewModel::class, CreateContactViewModel::class,
        ContactDetailsViewModel::class, SelectSampleRateViewModel::class, GetSubscriptionClosureReasonsViewModel::class,
        RequestSubscriptionClosureViewModel::class, TaggedVoiceMailsViewModel::class, VoiceMailsViewModel::class,
        FilterMessageViewModel::class, GetHashtagsViewModel::class, OnBluetoothViewModel::class,
        VoiceMailDetailsActivityViewModel::class, VoiceMailDetailsFragmentViewModel::class, MyKatesViewModel::class,
        GroupsViewModel::class, CreateGroupsViewModel::class, RecipientsViewModel::class,
    )

    /** `stateViewModel()` / `sharedStateViewModel()`: Koin hands them the SavedStateHandle as the first parameter. */
    private val stateViewModels: List<KClass<*>> =
        listOf(MainViewModel::class, SettingsViewModel::class, CreateVoiceMailViewModel::class)

    /**
     * Robolectric creates a new Application for each test, and starting Koin while a global
     * instance is still running throws, so the container is stopped here.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun everyInjectedTypeResolvesOnceTheApplicationHasStarted() {
        // The Application already exists before the test body runs; the assertTrue confirms that
        // the manifest's class is the one whose Koin modules are being checked.
        val app = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(app is KateMobile)
        // Saved at sign-in (MainActivity.getAccountOnSuccess); the AWS service that the list and player use needs it.
        Helper.saveSetting(app, app.getString(R.string.aws_api_endpoint), "https://aws.voicemail-service.example/")
        // Returns the Koin instance that the Application's startup registered; it throws if Koin
        // was never started.
        val koin = GlobalContext.get()
        val failures = mutableListOf<String>()
        // On failure, walks the cause chain to its innermost throwable and records it under the
        // requested type's name, because Koin wraps the real error in outer instance-creation
        // exceptions. For example, if a view model needs a repository that has no definition, the
        // recorded line shows the repository's missing definition, not the view model's wrapper.
        fun resolve(type: KClass<*>, params: () -> org.koin.core.parameter.ParametersHolder) =
            runCatching { koin.get<Any>(type, null, params) }.onFailure { failures += "${type.simpleName}: ${generateSequence(it) { e -> e.cause }.last()}" }

        // params is a lambda, so each lookup gets its own parameter holder; state view models
        // below get a new SavedStateHandle every time.
        injected.forEach { resolve(it) { parametersOf() } }
        viewModels.forEach { resolve(it) { parametersOf() } }
        stateViewModels.forEach { resolve(it) { parametersOf(SavedStateHandle()) } }

        // get() on the controller returns the activity without running onCreate, so only the scope
        // lookup below touches Koin, not the activity's own injections.
        val activity = Robolectric.buildActivity(VoiceMailsActivity::class.java).get()
        // The scope is created with the activity as its source; this failure line keeps the outer
        // exception, unlike resolve's innermost cause.
        runCatching { activity.createScope(activity).get<EndOfLifeHorizonDisplaying>() }
            .onFailure { failures += "EndOfLifeHorizonDisplaying in the VoiceMailsActivity scope: $it" }

        // Compares the failure list with an empty list, so one assertion lists every unresolved
        // type, one per line under "unresolved:".
        assertEquals("unresolved:\n" + failures.joinToString("\n"), emptyList<String>(), failures)
    }
}
