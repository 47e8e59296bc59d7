/*
 * Implements SessionRepository by passing each call to one injected component and returning that
 * component's result unchanged. The class keeps no state and adds no error handling, so exceptions
 * from a component reach the caller as thrown. Greetings and name recordings each have two paths:
 * Rest components fetch or upload through the server, and separate Local components handle the
 * same operations, with both local post methods returning a File.
 */
package com.garmelix.fresh.data.v2api.phonesettings

import com.garmelix.fresh.data.local.greeting.GetGreetingLocal
import com.garmelix.fresh.data.local.greeting.PostGreetingLocal
import com.garmelix.fresh.data.local.namerecording.GetNameRecordingLocal
import com.garmelix.fresh.data.local.namerecording.PostNameRecordingLocal
import com.garmelix.fresh.data.v2api.GetCopyrightRest
import com.garmelix.fresh.data.v2api.greeting.GetGreetingRest
import com.garmelix.fresh.data.v2api.greeting.PostGreetingRest
import com.garmelix.fresh.data.v2api.logout.rest.LogoutRest
import com.garmelix.fresh.data.v2api.namerecording.GetNameRecordingRest
import com.garmelix.fresh.data.v2api.namerecording.PostNameRecordingRest
import com.garmelix.fresh.data.v2api.session.AcceptEULARest
import com.garmelix.fresh.data.v2api.session.DeregisterForNotificationRest
import com.garmelix.fresh.data.v2api.session.GetAccount
import com.garmelix.fresh.data.v2api.session.RegisterForNotificationRest
import com.garmelix.fresh.data.v2api.session.SignIn
import com.garmelix.fresh.domain.entities.Credentials
import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import com.garmelix.fresh.domain.entities.SubscribeForNotificationRequest
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.katemobile.AccountInfo
import java.io.File

/**
 * There are fifteen collaborators, one for each override. Several share a name with the override
 * that calls them, and the calls still reach the property because they end in .get(), .post() or
 * .execute().
 */
class V2ApiSessionRepository(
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
     * This override returns Unit, so any value logout.execute returns is dropped.
     */
    override suspend fun logout(uuid: Uuid) {
        logout.execute(uuid)

    }

    override suspend fun getNameRecording(): File {
        return getNameRecordingRest.get()
    }

    override suspend fun getGreeting(): File {
        return getGreetingRest.get()
    }

    /**
     * Here getNameRecordingLocal.get() calls the constructor property, not this method, so the
     * call does not recurse, and the same holds for getGreetingLocal.
     */
    override suspend fun getNameRecordingLocal(): File {
        return getNameRecordingLocal.get()
    }

    override suspend fun getGreetingLocal(): File {
        return getGreetingLocal.get()
    }

    override suspend fun postNameRecording(file: File) {
        postNameRecordingRest.post(file)
    }

    override suspend fun postGreeting(file: File) {
        postGreetingRest.post(file)
    }

    /**
     * Unlike postNameRecording, which returns nothing, this hands back the File that the local
     * component returns.
     */
    override suspend fun postNameRecordingLocal(file: File): File {
        return postNameRecordingLocal.post(file)
    }

    override suspend fun postGreetingLocal(file: File): File {
        return postGreetingLocal.post(file)
    }

    /**
     * Subscribing goes through registerForNotificationRest.post with the request unchanged, and no
     * checks are made here.
     */
    override suspend fun subscribeForNotification(request: SubscribeForNotificationRequest) {
        registerForNotificationRest.post(request)
    }

    /**
     * Deregistration sends only a Uuid, not the SubscribeForNotificationRequest used to subscribe.
     */
    override suspend fun deregisterFromNotification(request: Uuid) {
        deregisterForNotificationRest.post(request)
    }

    /**
     * Accepting goes through acceptEULARest.get(), and any value it returns is dropped.
     */
    override suspend fun acceptEULA() {
        acceptEULARest.get()
    }

    override suspend fun getCopyright(): GetCopyrightResponse {
        return getCopyrightRest.get()
    }


}
