/*
 * Declares the Koin module that tells the dependency container how to build each screen's
 * ViewModel. Each viewModel block is a lambda that Koin runs when a screen requests that
 * ViewModel. Every get() inside it fills one constructor argument, looked up by the parameter's
 * declared type among definitions in other loaded modules. The module only takes effect once it is
 * loaded into the Koin application together with the modules that supply those types.
 */
package com.garmelix.fresh.di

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
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.FilterMessageViewModel
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.GetHashtagsViewModel
import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Every ViewModel is registered as a factory in the root scope
val viewModule = module {
    // Both get() calls resolve from the types MainViewModel's constructor declares. Reordering its
    // parameters needs no change here, as long as every type still has a definition.
    viewModel {
        MainViewModel(
            get(),
            get(),
        )
    }
    viewModel {
        CallRoutingViewModel(
            get(),
            get(),
            get(),
        )
    }
    // If any one of these seven types has no definition, Koin throws when the details screen first
    // requests this ViewModel, not when the app starts.
    viewModel {
        ContactDetailsViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        CreateVoiceMailViewModel(
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        RecipientsViewModel(
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        CreateContactViewModel(
            get(),
            get(),
        )
    }
    viewModel {
        ContactsViewModel(
            get(),
            get(),
        )
    }
    viewModel {
        SelectSampleRateViewModel(
            get(),
        )
    }
    viewModel {
        CreateGroupsViewModel(
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        GroupsViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // This ViewModel takes no arguments, so Koin resolves nothing for it and it cannot fail on a
    // missing definition.
    viewModel {
        MyKatesViewModel()
    }
    viewModel {
        OnBluetoothViewModel(
            get(),
        )
    }
    viewModel {
        GetSubscriptionClosureReasonsViewModel(
            get(),
        )
    }
    viewModel {
        RequestSubscriptionClosureViewModel(
            get(),
        )
    }
    // The fragment and activity ViewModels for voicemail details are separate definitions of
    // different classes, so Koin builds and resolves each one on its own.
    viewModel {
        VoiceMailDetailsFragmentViewModel(
            get(),
            get(),
        )
    }
    viewModel {
        VoiceMailDetailsActivityViewModel(
            get(),
        )
    }
    viewModel {
        SelectContactsViewModel(
            get(),
            get(),
        )
    }
    viewModel {
        SimpleRecordingViewModel(
            get(),
        )
    }
    viewModel {
        TaggedVoiceMailsViewModel(
            get(),
        )
    }
    viewModel {
        VoiceMailsViewModel(
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        FilterMessageViewModel(
            get(),
        )
    }
    viewModel {
        GetHashtagsViewModel(
            get(),
        )
    }
    // Eleven get() calls fill the settings constructor one argument each, so adding a constructor
    // parameter means adding one get() here. Two parameters of the same type would both receive
    // the same unqualified definition.
    viewModel {
        SettingsViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // This lambda, like the others, runs again for each new instance. Dependencies defined as
    // factories elsewhere are rebuilt each time, while singletons are shared.
    viewModel {
        InteractionsViewModel(
            get(),
        )
    }
}
