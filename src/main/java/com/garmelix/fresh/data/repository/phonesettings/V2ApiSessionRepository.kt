package com.garmelix.fresh.data.repository.phonesettings

import com.garmelix.fresh.data.repository.GetCopyrightRest
import com.garmelix.fresh.data.repository.greeting.GetGreetingRest
import com.garmelix.fresh.data.repository.greeting.PostGreetingRest
import com.garmelix.fresh.data.repository.local.greeting.GetGreetingLocal
import com.garmelix.fresh.data.repository.local.greeting.PostGreetingLocal
import com.garmelix.fresh.data.repository.local.namerecording.GetNameRecordingLocal
import com.garmelix.fresh.data.repository.local.namerecording.PostNameRecordingLocal
import com.garmelix.fresh.data.repository.logout.rest.LogoutRest
import com.garmelix.fresh.data.repository.namerecording.GetNameRecordingRest
import com.garmelix.fresh.data.repository.namerecording.PostNameRecordingRest
import com.garmelix.fresh.data.repository.session.AcceptEULARest
import com.garmelix.fresh.data.repository.session.DeregisterForNotificationRest
import com.garmelix.fresh.data.repository.session.GetAccount
import com.garmelix.fresh.data.repository.session.RegisterForNotificationRest
import com.garmelix.fresh.data.repository.session.SignIn
import com.garmelix.fresh.domain.entities.Credentials
import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import com.garmelix.fresh.domain.entities.SubscribeForNotificationRequest
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.katemobile.AccountInfo
import java.io.File

/**
 * Each constructor dependency backs exactly one override below, and no dependency is shared
 * between methods.
 */
internal class V2ApiSessionRepository(
	private val getAccount: GetAccount,
	private val signIn: SignIn,
	private val logout: LogoutRest,
	private val getNameRecordingRest: GetNameRecordingRest,
	private val getGreetingRest: GetGreetingRest,
	private val getNameRecordingLocal: GetNameRecordingLocal,
	private val getGreetingLocal: GetGreetingLocal,
	private val postGreetingRest: PostGreetingRest,
	private val postNameRecordingRest: PostNameRecordingRest,
	private val postNameRecordingLocal: PostNameRecordingLocal,
	private val postGreetingLocal: PostGreetingLocal,
	private val registerForNotificationRest: RegisterForNotificationRest,
	private val deregisterForNotificationRest: DeregisterForNotificationRest,
	private val acceptEULARest: AcceptEULARest,
	private val getCopyrightRest: GetCopyrightRest
) : SessionRepository {


	override suspend fun getAccount(): AccountInfo {
		return getAccount.get()
	}

	override suspend fun signIn(credential: Credentials): AccountInfo {
		return signIn.get(credential)
	}

	/**
	 * Expression body: the return type is inferred from LogoutRest.execute, so it must stay
	 * compatible with what SessionRepository declares for logout.
	 */
	override suspend fun logout(uuid: Uuid) = logout.execute(uuid)


	/**
	 * Reads the name recording through the REST source, while getNameRecordingLocal below reads it
	 * through the local source, and callers choose which one to use.
	 */
	override suspend fun getNameRecording(): File {
		return getNameRecordingRest.get()
	}

	override suspend fun getGreeting(): File {
		return getGreetingRest.get()
	}

	override suspend fun getNameRecordingLocal(): File {
		return getNameRecordingLocal.get()
	}

	override suspend fun getGreetingLocal(): File {
		return getGreetingLocal.get()
	}

	/**
	 * Both posts use expression bodies, so their return types come from the REST post methods,
	 * unlike the local variants below, which declare File explicitly.
	 */
	override suspend fun postNameRecording(file: File) = postNameRecordingRest.post(file)
	override suspend fun postGreeting(file: File) = postGreetingRest.post(file)

	/**
	 * Returns whatever File the local source's post produces, not the argument itself.
	 */
	override suspend fun postNameRecordingLocal(file: File): File {
		return postNameRecordingLocal.post(file)
	}

	override suspend fun postGreetingLocal(file: File): File {
		return postGreetingLocal.post(file)
	}

	override suspend fun subscribeForNotification(request: SubscribeForNotificationRequest) =
		registerForNotificationRest.post(request)

	/**
	 * The parameter named request is a Uuid, passed straight to the deregistration source.
	 */
	override suspend fun deregisterFromNotification(request: Uuid) =
		deregisterForNotificationRest.post(request)

	override suspend fun acceptEULA() = acceptEULARest.get()
	override suspend fun getCopyright(): GetCopyrightResponse {
		return getCopyrightRest.get()
	}



}
