/*
 * Builds Koin definitions for a large set of repository and data-source delegates and adds them to
 * the module passed in, so that Koin can later build each one on request. Every block follows the
 * same three steps. A factory lambda calls one constructor and fills each argument with a
 * type-based lookup on the resolving scope. A BeanDefinition wraps that lambda as an unqualified
 * single under the concrete class. The definition is then saved into the module's root scope
 * definition, which is the only state this code changes. Nothing is built here; construction, and
 * any failure from a missing dependency, happens on the first lookup of each class.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.aws.GetAudioFileAWS
import com.garmelix.fresh.data.legacy.sql.delegates.GetFavoritesLegacySQL
import com.garmelix.fresh.data.repository.GetCopyrightRest
import com.garmelix.fresh.data.repository.contacts.CreateContactRest
import com.garmelix.fresh.data.repository.contacts.DeleteContactRest
import com.garmelix.fresh.data.repository.contacts.ReverseLookupRest
import com.garmelix.fresh.data.repository.contacts.SearchContactsRest
import com.garmelix.fresh.data.repository.contacts.UpdateContactRest
import com.garmelix.fresh.data.repository.contacts.get.GetContacts
import com.garmelix.fresh.data.repository.contacts.get.GetContactsCache
import com.garmelix.fresh.data.repository.contacts.get.GetContactsRest
import com.garmelix.fresh.data.repository.contacts.get.PutContactsToCache
import com.garmelix.fresh.data.repository.greeting.GetGreetingRest
import com.garmelix.fresh.data.repository.greeting.PostGreetingRest
import com.garmelix.fresh.data.repository.groups.CreateGroupRest
import com.garmelix.fresh.data.repository.groups.DeleteGroupRest
import com.garmelix.fresh.data.repository.groups.UpdateGroupRest
import com.garmelix.fresh.data.repository.groups.get.GetGroups
import com.garmelix.fresh.data.repository.groups.get.GetGroupsCache
import com.garmelix.fresh.data.repository.groups.get.GetGroupsRest
import com.garmelix.fresh.data.repository.groups.get.PutGroupsToCache
import com.garmelix.fresh.data.repository.local.greeting.GetGreetingLocal
import com.garmelix.fresh.data.repository.local.greeting.PostGreetingLocal
import com.garmelix.fresh.data.repository.local.messages.GetAudioFileLocal
import com.garmelix.fresh.data.repository.local.messages.share.SaveMessageImageToShared
import com.garmelix.fresh.data.repository.local.namerecording.GetNameRecordingLocal
import com.garmelix.fresh.data.repository.local.namerecording.PostNameRecordingLocal
import com.garmelix.fresh.data.repository.logout.rest.LogoutRest
import com.garmelix.fresh.data.repository.messages.audio.GetAudioFileRest
import com.garmelix.fresh.data.repository.messages.counter.GetVoiceMessageCountersRest
import com.garmelix.fresh.data.repository.messages.flag.PostMessageFlagRest
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesNextPageRest
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesRest
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesSingePageRest
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.move.MoveMessageRest
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.PutTagsToDatabase
import com.garmelix.fresh.data.repository.messages.note.PostMessageNoteRest
import com.garmelix.fresh.data.repository.messages.send.PostMessageRest
import com.garmelix.fresh.data.repository.messages.track.TrackMessageFromAWSRest
import com.garmelix.fresh.data.repository.mobile.settings.get.GetMobileSettings
import com.garmelix.fresh.data.repository.mobile.settings.get.preferences.GetMobileSettingsPreferences
import com.garmelix.fresh.data.repository.mobile.settings.get.rest.GetMobileSettingsRest
import com.garmelix.fresh.data.repository.mobile.settings.save.SaveMobileSettings
import com.garmelix.fresh.data.repository.mobile.settings.save.inconsistent.rest.SaveMobileSettingsInconsistentRest
import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetLogPreferences
import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetTrackClickMemory
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostMobileDebugRest
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackClickRest
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackLoginRest
import com.garmelix.fresh.data.repository.namerecording.GetNameRecordingRest
import com.garmelix.fresh.data.repository.namerecording.PostNameRecordingRest
import com.garmelix.fresh.data.repository.phonesettings.GetPhoneSettings
import com.garmelix.fresh.data.repository.phonesettings.GetSavedAccount
import com.garmelix.fresh.data.repository.phonesettings.SaveAccount
import com.garmelix.fresh.data.repository.phonesettings.UpdatePhoneSettings
import com.garmelix.fresh.data.repository.photo.message.get.GetMessagePhotoRest
import com.garmelix.fresh.data.repository.photo.profile.get.GetProfilePhotoRest
import com.garmelix.fresh.data.repository.photo.profile.save.SaveProfilePhoto
import com.garmelix.fresh.data.repository.photo.profile.save.rest.SaveProfilePhotoRest
import com.garmelix.fresh.data.repository.session.AcceptEULARest
import com.garmelix.fresh.data.repository.session.DeregisterForNotificationRest
import com.garmelix.fresh.data.repository.session.GetAccount
import com.garmelix.fresh.data.repository.session.RegisterForNotificationRest
import com.garmelix.fresh.data.repository.session.SignIn
import com.garmelix.fresh.data.repository.tags.get.byMessage.GetTagsForMessageRest
import com.garmelix.fresh.data.repository.tags.get.suggested.GetSuggestTagsRest
import com.garmelix.fresh.data.repository.tags.post.add.AddTagToMessageRest
import com.garmelix.fresh.data.repository.tags.post.remove.RemoveTagFromMessageRest
import com.garmelix.fresh.domain.repository.message.tag.GetTagsForMessageCache
import com.garmelix.fresh.domain.repository.message.tag.PutTagToCache
import com.garmelix.fresh.domain.repository.message.tag.RemoveTagFromMessageCache
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetMessagesForTagCache
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetTaggedMessagesCache
import com.garmelix.fresh.domain.repository.message.tagged.cache.PutTaggedMessagesCache
import com.garmelix.fresh.domain.repository.message.tagged.remote.GetTaggedMessagesRemote

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Registers the repository delegates into a Koin module. Because it is a Function1<Module, Unit>,
 * it can be passed or called wherever a module body that takes the module is expected. Calling it
 * twice on one module saves every definition a second time, and the options below do not allow
 * that unless the module itself allows overrides.
 */
internal object RepositoryDelegatesModuleLambda : Function1<Module, Unit> {
	/**
	 * Only definitions are saved here; no instance is built. Each constructor runs on the first
	 * get() of its type, after this function has returned. So a block may depend on a type
	 * registered further down, or in another loaded module, and the order of the blocks does not
	 * have to follow the dependency order.
	 */
	override fun invoke(
		module: Module,
	) {
		// Each run block has its own scope, so firstArg and def can be reused in every block
		// without clashing.
		run {
			// The factory receives the resolving Scope as it and ignores the ParametersHolder.
			// Values passed with parametersOf() at a get() call never reach the constructor. Each
			// it.get() resolves by the declared type of its constructor parameter, with no
			// qualifier. A type with no definition fails at that first resolution, not when the
			// module is loaded.
			val firstArg: Function2<Scope, ParametersHolder, GetAccount> = { it, _ ->
					GetAccount(
						auth = it.get(),
						authToken = it.get(),
						loginCredentials = it.get(),
						mobileTokens = it.get()
					)
				}
			// A null qualifier makes this the default definition for GetAccount. Kind.Single keeps
			// the first instance built for the life of the Koin container. secondaryTypes is
			// empty, so only a request for GetAccount itself finds it; a request for an interface
			// or supertype it implements finds nothing. makeOptions(false, false) passes override
			// = false and createdAtStart = false. Each flag is ORed with the module's own setting,
			// so a module-level flag can still turn either on.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetAccount::class, qualifier = (null),
				definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			// With override off, saving a second definition with the same primary type, qualifier
			// and scope throws instead of replacing the first.
			module.rootScope.save(def)
		}
		// SignIn and GetAccount are registered one after the other, but neither constructor takes
		// the other. Their first lookups can happen in either order without one forcing the other
		// to be built.
		run {
			// SignIn is a separate single from GetAccount, even though both take auth,
			// loginCredentials and mobileTokens. Each class gets its own instance, and they share
			// only what those dependency definitions themselves share.
			val firstArg: Function2<Scope, ParametersHolder, SignIn> = { it, _ ->
					SignIn(
						auth = it.get(),
						loginCredentials = it.get(),
						mobileTokens = it.get()
					)
				}
			// This definition differs from the GetAccount one above only in primaryType. The
			// scope, kind, empty secondary types and options are the same, and the primary type
			// with the null qualifier is what keeps the two apart in one root scope.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = SignIn::class, qualifier = (null),
				definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetSavedAccount shares the auth dependency with GetAccount and SignIn. If auth is itself
		// bound as a single, all three end up holding the same auth object.
		run {
			// Arguments are passed by name. Renaming a constructor parameter therefore stops this
			// block from compiling, rather than silently shifting values into the wrong slots, and
			// the order of the named arguments does not have to follow the constructor's order.
			val firstArg: Function2<Scope, ParametersHolder, GetSavedAccount> = { it, _ ->
					GetSavedAccount(
						auth = it.get(),
						db = it.get()
					)
				}
			// Nothing ties primaryType to the class the lambda builds. When copying a block, both
			// must change together; otherwise a lookup under primaryType returns an object of
			// another class and fails at the cast.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetSavedAccount::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// SaveAccount needs only db. If db resolves to the same single that GetSavedAccount
		// receives, the two classes work on that one object.
		run {
			val firstArg: Function2<Scope, ParametersHolder, SaveAccount> = { it, _ ->
					SaveAccount(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = SaveAccount::class, qualifier =
				(null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options
				= module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetPhoneSettings and UpdatePhoneSettings below both take phoneSettings. Whether they
		// share it depends on how the declared type of phoneSettings is bound: a single gives both
		// the same instance, and a factory gives each its own.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetPhoneSettings> = { it, _ ->
					GetPhoneSettings(
						phoneSettings = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetPhoneSettings::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// UpdatePhoneSettings is a single of its own. A request for GetPhoneSettings never returns
		// it, and a request for UpdatePhoneSettings never returns GetPhoneSettings.
		run {
			val firstArg: Function2<Scope, ParametersHolder, UpdatePhoneSettings> = { it, _ ->
					UpdatePhoneSettings(
						phoneSettings = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = UpdatePhoneSettings::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// A single holds whatever rest and db it received on first resolution for as long as
			// the container lives. Replacing either definition later does not reach an instance
			// that already exists.
			val firstArg: Function2<Scope, ParametersHolder, GetGroupsRest> = { it, _ ->
					GetGroupsRest(
						rest = it.get(),
						db = it.get()
					)
				}
			// The arguments are evaluated in the order written, so rest is looked up before db. If
			// both lack a definition, the error reported names the type of rest.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetGroupsRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// getGroupsCache is looked up only when GetContactsRest is first requested. A
			// definition for it registered later in this function is therefore already present by
			// then.
			val firstArg: Function2<Scope, ParametersHolder, GetContactsRest> = { it, _ ->
					GetContactsRest(
						rest = it.get(),
						db = it.get(),
						getGroupsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetContactsRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// All four dependencies are resolved together on first use. If any one has no
			// definition, the whole DeleteContactRest fails to build and no partial instance is
			// kept.
			val firstArg: Function2<Scope, ParametersHolder, DeleteContactRest> = {
					it, _ -> DeleteContactRest(
						rest = it.get(),
						db = it.get(),
						putContactsToCache = it.get(),
						getContactsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = DeleteContactRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// The parameter name complieJsonBody must match the constructor's parameter exactly.
			// Koin resolves it by its declared type, so the name has no effect on what is
			// injected.
			val firstArg: Function2<Scope, ParametersHolder, CreateContactRest> = {
					it, _ -> CreateContactRest(
						rest = it.get(),
						db = it.get(),
						getContactsCache = it.get(),
						complieJsonBody = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = CreateContactRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// UpdateContactRest takes the same four dependencies as CreateContactRest. When those
		// dependencies are singles, the two classes hold identical references to them.
		run {
			val firstArg: Function2<Scope, ParametersHolder, UpdateContactRest> = {
					it, _ -> UpdateContactRest(
						rest = it.get(),
						db = it.get(),
						getContactsCache = it.get(),
						complieJsonBody = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = UpdateContactRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// DeleteGroupRest, CreateGroupRest and UpdateGroupRest each take rest, db and
		// getGroupsCache in the same way. Each lambda calls only its own constructor, so changing
		// one constructor's parameters means editing only that block.
		run {
			val firstArg: Function2<Scope, ParametersHolder, DeleteGroupRest> = { it, _ ->
					DeleteGroupRest(
						rest = it.get(),
						db = it.get(),
						getGroupsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = DeleteGroupRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// CreateGroupRest is built on its own first request, whether or not DeleteGroupRest has
		// been built yet. Singles here are created independently of one another.
		run {
			val firstArg: Function2<Scope, ParametersHolder, CreateGroupRest> = { it, _ ->
					CreateGroupRest(
						rest = it.get(),
						db = it.get(),
						getGroupsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = CreateGroupRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// UpdateGroupRest gets its getGroupsCache from the same root scope lookup as the two group
		// blocks above. A change to the definition behind that parameter's type therefore affects
		// all three together.
		run {
			val firstArg: Function2<Scope, ParametersHolder, UpdateGroupRest> = { it, _ ->
					UpdateGroupRest(
						rest = it.get(),
						db = it.get(),
						getGroupsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = UpdateGroupRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// ReverseLookupRest resolves the same way as the other contact delegates above. As a
			// single, it keeps the getContactsCache it received on first use.
			val firstArg: Function2<Scope, ParametersHolder, ReverseLookupRest> = {
					it, _ -> ReverseLookupRest(
						rest = it.get(),
						getContactsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = ReverseLookupRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// Singles here that take one another must not form a cycle. If A takes B and B takes
			// A, the first get() of either recurses and never completes.
			val firstArg: Function2<Scope, ParametersHolder, GetGroups> = { it, _ ->
					GetGroups(
						getGroupsCache = it.get(),
						getGroupsRest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetGroups::class, qualifier =
				(null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options
				= module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// Building GetContactsCache first evaluates db and then getGroupsCache before the
		// constructor runs. Whatever those resolve to is therefore built first, if no earlier
		// lookup has built it.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetContactsCache> = {
					it, _ -> GetContactsCache(
						db = it.get(),
						getGroupsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetContactsCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// PutContactsToCache takes the same two arguments as GetContactsCache. Neither constructor
		// takes the other, so no cycle arises between them.
		run {
			val firstArg: Function2<Scope, ParametersHolder, PutContactsToCache> = {
					it, _ -> PutContactsToCache(
						db = it.get(),
						getGroupsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PutContactsToCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// Only one GetGroupsCache object exists in the container. Every constructor in this
			// module that takes a GetGroupsCache parameter receives that same object, so state it
			// holds is seen by all of them.
			val firstArg: Function2<Scope, ParametersHolder, GetGroupsCache> = { it, _ ->
					GetGroupsCache(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetGroupsCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// PutGroupsToCache takes only channelManager. Unlike most entries here, it does not
			// resolve rest or db.
			val firstArg: Function2<Scope, ParametersHolder, PutGroupsToCache> = { it, _ ->
					PutGroupsToCache(
						channelManager = it.get()
					)
				}
			// With no rest or db in its arguments, PutGroupsToCache can be built even where no
			// definitions for those types exist, as long as channelManager resolves.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PutGroupsToCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// GetContacts is built from two other delegates. Each is resolved from the root scope,
			// so the instances it holds are the same singles any other consumer of those types
			// receives.
			val firstArg: Function2<Scope, ParametersHolder, GetContacts> = { it, _ ->
					GetContacts(
						getContactsRest = it.get(),
						getContactsCache = it.get()
					)
				}
			// If getContactsRest and getContactsCache are declared as GetContactsRest and
			// GetContactsCache, the first GetContacts lookup builds both singles in that order,
			// together with their own dependencies, before GetContacts itself exists.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetContacts::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// Although GetTaggedMessagesCache comes from a domain package, it is registered under
			// its concrete class only. A consumer must ask for that class, not for any supertype.
			val firstArg: Function2<Scope, ParametersHolder, GetTaggedMessagesCache> = {
					it, _ -> GetTaggedMessagesCache(
						db = it.get(),
						messageRest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetTaggedMessagesCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetMessagesForTagCache needs only db. GetTaggedMessagesCache above also takes
		// messageRest, but building this class never triggers a lookup of messageRest.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetMessagesForTagCache> = {
					it, _ -> GetMessagesForTagCache(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetMessagesForTagCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// This type and its Put counterpart below are separate singles. Each receives db on
			// its own first resolution.
			val firstArg: Function2<Scope, ParametersHolder, GetHashTagForMessageLoadedDatabase> =
				{ it, _ -> GetHashTagForMessageLoadedDatabase(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				GetHashTagForMessageLoadedDatabase::class, qualifier = (null), definition
				= firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// PutHashTagForMessageLoadedDatabase is built separately from
		// GetHashTagForMessageLoadedDatabase. Requesting one does not create the other.
		run {
			val firstArg: Function2<Scope, ParametersHolder, PutHashTagForMessageLoadedDatabase> =
				{ it, _ -> PutHashTagForMessageLoadedDatabase(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				PutHashTagForMessageLoadedDatabase::class, qualifier = (null), definition
				= firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// The tag cache classes from here down to PutTaggedMessagesCache each take only db, except
		// PutTagsToDatabase, which also takes messageRest.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetTagsForMessageCache> = {
					it, _ -> GetTagsForMessageCache(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetTagsForMessageCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, PutTagToCache> = { it, _ ->
					PutTagToCache(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PutTagToCache::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// PutTagsToDatabase and GetTaggedMessagesCache both take messageRest. If those parameters
		// have the same declared type, they share whatever instance the definition for that type
		// returns.
		run {
			val firstArg: Function2<Scope, ParametersHolder, PutTagsToDatabase> = { it, _ ->
					PutTagsToDatabase(
						db = it.get(),
						messageRest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PutTagsToDatabase::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// RemoveTagFromMessageCache and PutTagToCache take only db. If db is a single, both write
		// through the same object that GetTagsForMessageCache reads from.
		run {
			val firstArg: Function2<Scope, ParametersHolder, RemoveTagFromMessageCache> = {
					it, _ -> RemoveTagFromMessageCache(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = RemoveTagFromMessageCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, PutTaggedMessagesCache> = {
					it, _ -> PutTaggedMessagesCache(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PutTaggedMessagesCache::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// Unlike the cache classes above it, GetTaggedMessagesRemote takes no db, only rest.
		// Building it needs no db definition.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetTaggedMessagesRemote> = {
					it, _ -> GetTaggedMessagesRemote(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetTaggedMessagesRemote::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// PostMessageRest takes only rest. A missing db definition would not stop it from being
		// built.
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostMessageRest> = { it, _ ->
					PostMessageRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostMessageRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// SaveProfilePhotoRest takes rest and db, while SaveProfilePhoto below takes only rest.
		// They are separate singles with different sets of arguments.
		run {
			val firstArg: Function2<Scope, ParametersHolder, SaveProfilePhotoRest> = { it, _ ->
					SaveProfilePhotoRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = SaveProfilePhotoRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// The parameter here is named rest, but the type the SaveProfilePhoto constructor declares
		// for it decides which definition fills it. That type need not be the one other blocks
		// pass as rest.
		run {
			val firstArg: Function2<Scope, ParametersHolder, SaveProfilePhoto> = { it, _ ->
					SaveProfilePhoto(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = SaveProfilePhoto::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// LogoutRest is a single, so it keeps the rest and db found at its first lookup. Nothing
		// here rebuilds it when those dependencies would change.
		run {
			val firstArg: Function2<Scope, ParametersHolder, LogoutRest> = { it, _ ->
					LogoutRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = LogoutRest::class, qualifier =
				(null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetTrackClickMemory takes only db, and PostTrackClickRest below takes only rest. The two
		// track-click classes share no dependency.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetTrackClickMemory> = { it, _ ->
					GetTrackClickMemory(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetTrackClickMemory::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostTrackClickRest> = { it, _ ->
					PostTrackClickRest(
						rest = it.get()
					)
				}
			// PostTrackClickRest is unqualified. A second definition for it would need its own
			// qualifier, both here and at every lookup, to live beside this one.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostTrackClickRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// The long name is the primary type. A request for it must name this exact class.
			val firstArg: Function2<Scope, ParametersHolder, SaveMobileSettingsInconsistentRest> =
				{ it, _ -> SaveMobileSettingsInconsistentRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				SaveMobileSettingsInconsistentRest::class, qualifier = (null), definition
				= firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// server and local are matched by type, not by name. If both parameters had the same
			// declared type, both would receive the same instance.
			val firstArg: Function2<Scope, ParametersHolder, GetMobileSettings> = { it, _ ->
					GetMobileSettings(
						server = it.get(),
						local = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetMobileSettings::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetMobileSettingsRest and GetMobileSettingsPreferences below are ordinary singles.
		// Whether they are the server and local that GetMobileSettings receives depends on the
		// declared types of those parameters.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetMobileSettingsRest> = { it, _ ->
					GetMobileSettingsRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetMobileSettingsRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetMobileSettingsPreferences> = {
					it, _ -> GetMobileSettingsPreferences(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				GetMobileSettingsPreferences::class, qualifier = (null), definition =
				firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// SaveMobileSettings takes only local, with no server argument as GetMobileSettings has.
		// Building it never triggers a lookup of the server-side type.
		run {
			val firstArg: Function2<Scope, ParametersHolder, SaveMobileSettings> = { it, _ ->
					SaveMobileSettings(
						local = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = SaveMobileSettings::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetVoiceMessageCountersRest follows the pattern of rest plus db. As elsewhere, rest is
		// resolved first, so a missing rest definition is reported before db is looked up.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetVoiceMessageCountersRest> = {
					it, _ -> GetVoiceMessageCountersRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetVoiceMessageCountersRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// GetAudioFileRest, GetAudioFileLocal and GetAudioFileAWS are three separate primary
			// types with no secondary types. A request for any common supertype finds none of
			// them, so callers must name the concrete class they want.
			val firstArg: Function2<Scope, ParametersHolder, GetAudioFileRest> = { it, _ ->
					GetAudioFileRest(
						messageSource = it.get()
					)
				}
			// Unlike the other classes named Rest, GetAudioFileRest takes messageSource rather
			// than rest. Its declared type alone decides what is injected.
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetAudioFileRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetProfilePhotoRest> = { it, _ ->
					GetProfilePhotoRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetProfilePhotoRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetTagsForMessageRest, AddTagToMessageRest and RemoveTagFromMessageRest each take rest,
		// db and tagsCache. If tagsCache resolves to a single, all three work through one shared
		// object, so a change made through any of them is seen by the others.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetTagsForMessageRest> = { it, _ ->
					GetTagsForMessageRest(
						rest = it.get(),
						db = it.get(),
						tagsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetTagsForMessageRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, AddTagToMessageRest> = { it, _ ->
					AddTagToMessageRest(
						rest = it.get(),
						db = it.get(),
						tagsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = AddTagToMessageRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, RemoveTagFromMessageRest> = { it, _ ->
					RemoveTagFromMessageRest(
						rest = it.get(),
						db = it.get(),
						tagsCache = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = RemoveTagFromMessageRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetSuggestTagsRest takes audioFile and db but no rest. audioFile is filled by its
		// declared type. Since the audio classes here are registered under distinct classes, at
		// most one of them can match that type.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetSuggestTagsRest> = { it, _ ->
					GetSuggestTagsRest(
						audioFile = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetSuggestTagsRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetMessagePhotoRest> = { it, _ ->
					GetMessagePhotoRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetMessagePhotoRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// media, file and url are each resolved by declared type on the first get(). The
			// instance then keeps all three for the container's lifetime.
			val firstArg: Function2<Scope, ParametersHolder, SaveMessageImageToShared> = {
					it, _ -> SaveMessageImageToShared(
						media = it.get(),
						file = it.get(),
						url = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = SaveMessageImageToShared::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, MoveMessageRest> = { it, _ ->
					MoveMessageRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = MoveMessageRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetMessagesNextPageRest takes rest and db, as GetMessagesRest does further down, while
		// GetMessagesSingePageRest takes only rest.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetMessagesNextPageRest> = {
					it, _ -> GetMessagesNextPageRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetMessagesNextPageRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// PostMessageNoteRest takes only rest, and PostMessageFlagRest below takes rest and db.
		// Note and flag requests go through separate singles.
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostMessageNoteRest> = { it, _ ->
					PostMessageNoteRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostMessageNoteRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostMessageFlagRest> = { it, _ ->
					PostMessageFlagRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostMessageFlagRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetAudioFileLocal is filled from pathProvider, and GetAudioFileAWS below from
		// getDownloadLinks. None of the three audio-file classes takes a dependency with the same
		// parameter name as another.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetAudioFileLocal> = { it, _ ->
					GetAudioFileLocal(
						pathProvider = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetAudioFileLocal::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetAudioFileAWS> = { it, _ ->
					GetAudioFileAWS(
						getDownloadLinks = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetAudioFileAWS::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// PostTrackLoginRest and PostMobileDebugRest below take rest and db, unlike
		// PostTrackClickRest, which takes only rest.
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostTrackLoginRest> = { it, _ ->
					PostTrackLoginRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostTrackLoginRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostMobileDebugRest> = { it, _ ->
					PostMobileDebugRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostMobileDebugRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetLogPreferences reads only db. Like GetTrackClickMemory, it sits in the track-click
		// package but needs no rest.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetLogPreferences> = { it, _ ->
					GetLogPreferences(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetLogPreferences::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetCopyrightRest> = { it, _ ->
					GetCopyrightRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetCopyrightRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// AcceptEULARest and the two notification classes below each take rest and db and are
		// independent singles. Requesting one never builds another.
		run {
			val firstArg: Function2<Scope, ParametersHolder, AcceptEULARest> = { it, _ ->
					AcceptEULARest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = AcceptEULARest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, DeregisterForNotificationRest> = {
					it, _ -> DeregisterForNotificationRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				DeregisterForNotificationRest::class, qualifier = (null), definition =
				firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// RegisterForNotificationRest and DeregisterForNotificationRest are separate singles. If
		// rest and db are singles, both classes act on the same instances of them.
		run {
			val firstArg: Function2<Scope, ParametersHolder, RegisterForNotificationRest> = {
					it, _ -> RegisterForNotificationRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				RegisterForNotificationRest::class, qualifier = (null), definition
				= firstArg, kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// Local and Rest variants of greeting and name recording are registered as distinct
			// classes. Which one a caller gets depends only on the class it requests.
			val firstArg: Function2<Scope, ParametersHolder, PostGreetingLocal> = { it, _ ->
					PostGreetingLocal(
						database = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostGreetingLocal::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostNameRecordingLocal> = { it, _ ->
					PostNameRecordingLocal(
						database = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				PostNameRecordingLocal::class, qualifier = (null), definition = firstArg,
				kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// The Rest variants for greeting and name recording take rest, while the Local variants
		// take database. That name differs from the db used elsewhere, but resolution is by
		// declared type, so database may still resolve to the same definition as db.
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostNameRecordingRest> = { it, _ ->
					PostNameRecordingRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostNameRecordingRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, PostGreetingRest> = { it, _ ->
					PostGreetingRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = PostGreetingRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetGreetingLocal> = { it, _ ->
					GetGreetingLocal(
						database = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetGreetingLocal::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetNameRecordingLocal> = { it, _ ->
					GetNameRecordingLocal(
						database = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetNameRecordingLocal::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetGreetingRest> = { it, _ ->
					GetGreetingRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetGreetingRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetNameRecordingRest> = { it, _ ->
					GetNameRecordingRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetNameRecordingRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// SearchContactsRest takes contacts in addition to rest. If contacts is declared as one of
		// the contact classes registered above, it receives that single, and the single is built
		// on demand if nothing has requested it yet.
		run {
			val firstArg: Function2<Scope, ParametersHolder, SearchContactsRest> = { it, _ ->
					SearchContactsRest(
						rest = it.get(),
						contacts = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = SearchContactsRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// TrackMessageFromAWSRest takes rest and db. It does not take getDownloadLinks, which
		// GetAudioFileAWS takes.
		run {
			val firstArg: Function2<Scope, ParametersHolder, TrackMessageFromAWSRest> = {
					it, _ -> TrackMessageFromAWSRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = TrackMessageFromAWSRest::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetMessagesSingePageRest is registered under exactly this class name, and a lookup must
		// name the same class.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetMessagesSingePageRest> = {
					it, _ -> GetMessagesSingePageRest(
						rest = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType =
				GetMessagesSingePageRest::class, qualifier = (null), definition = firstArg,
				kind = Kind.Single, secondaryTypes = emptyList(), options =
				module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		// GetMessagesRest takes the same rest and db as GetMessagesNextPageRest. The two are still
		// distinct singles, and each is built on its own first request.
		run {
			val firstArg: Function2<Scope, ParametersHolder, GetMessagesRest> = { it, _ ->
					GetMessagesRest(
						rest = it.get(),
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetMessagesRest::class, qualifier
				= (null), definition = firstArg, kind = Kind.Single, secondaryTypes = emptyList(),
				options = module.makeOptions(false, false)
			)
			module.rootScope.save(def)
		}
		run {
			// GetFavoritesLegacySQL follows the same rules as the rest. It is a lazily built
			// single under its own class, with no qualifier, and cannot be overridden by this
			// module.
			val firstArg: Function2<Scope, ParametersHolder, GetFavoritesLegacySQL> = { it, _ ->
					GetFavoritesLegacySQL(
						db = it.get()
					)
				}
			val def =	BeanDefinition(scopeDefinition = module.rootScope, primaryType = GetFavoritesLegacySQL::class,
				qualifier = (null), definition = firstArg, kind = Kind.Single,
				secondaryTypes = emptyList(), options = module.makeOptions(false, false)
			)
			// This is the last save. Once the function returns, the module holds every definition
			// above and is ready to be loaded.
			module.rootScope.save(def)
		}
	}
}
