/*
 * Gathers the ViewModel definition objects into one Koin module, viewModule. Each entry hands a
 * Function2 object to viewModel, so construction lives in that object's file and this list only
 * registers it. JvmName fixes the Java class name generated for this top-level property.
 */
@file:JvmName("ViewModelModuleKt")

package com.garmelix.fresh.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * A definition runs only when its ViewModel is requested, not when the module is built. The scope
 * lookups inside it can therefore target any module loaded alongside this one, and the order of
 * these lines does not affect resolution.
 */
val viewModule: Module = module {
    viewModel(definition = MainViewModelDefinition)
    viewModel(definition = GroupsViewModelDefinition)
    viewModel(definition = MyKatesViewModelDefinition)
    viewModel(definition = OnBluetoothViewModelDefinition)
    viewModel(definition = GetSubscriptionClosureReasonsViewModelDefinition)
    viewModel(definition = RequestSubscriptionClosureViewModelDefinition)
    viewModel(definition = VoiceMailDetailsFragmentViewModelDefinition)
    viewModel(definition = VoiceMailDetailsActivityViewModelDefinition)
    viewModel(definition = SelectContactsViewModelDefinition)
    viewModel(definition = SimpleRecordingViewModelDefinition)
    viewModel(definition = CallRoutingViewModelDefinition)
    viewModel(definition = ContactDetailsViewModelDefinition)
    viewModel(definition = ContactsViewModelDefinition)
    viewModel(definition = CreateContactViewModelDefinition)
    viewModel(definition = CreateGroupsViewModelDefinition)
    viewModel(definition = CreateVoiceMailViewModelDefinition)
    viewModel(definition = FilterMessageViewModelDefinition)
    viewModel(definition = GetHashtagsViewModelDefinition)
    viewModel(definition = InteractionsViewModelDefinition)
    viewModel(definition = RecipientsViewModelDefinition)
    viewModel(definition = SelectSampleRateViewModelDefinition)
    viewModel(definition = SettingsViewModelDefinition)
    viewModel(definition = TaggedVoiceMailsViewModelDefinition)
    viewModel(definition = VoiceMailsViewModelDefinition)
}
