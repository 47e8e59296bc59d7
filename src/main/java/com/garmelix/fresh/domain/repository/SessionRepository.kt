package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.Credentials
import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import com.garmelix.fresh.domain.entities.SubscribeForNotificationRequest
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.katemobile.AccountInfo
import java.io.File

/**
 * The Local variants of name recording and greeting return or accept files without the remote
 * calls.
 */
interface SessionRepository {

    suspend fun getAccount(): AccountInfo

    suspend fun getCopyright(): GetCopyrightResponse

    suspend fun acceptEULA()

    suspend fun postNameRecording(file: File)

    suspend fun getNameRecording(): File

    suspend fun getNameRecordingLocal(): File

    /**
     * Returns a File, so callers should use the returned file rather than the one they passed in.
     */
    suspend fun postNameRecordingLocal(file: File): File

    suspend fun postGreeting(file: File)

    suspend fun getGreeting(): File

    suspend fun getGreetingLocal(): File

    suspend fun postGreetingLocal(file: File): File

    suspend fun subscribeForNotification(request: SubscribeForNotificationRequest)

    /**
     * Uses the same Uuid type as logout.
     */
    suspend fun deregisterFromNotification(request: Uuid)

    suspend fun logout(uuid: Uuid)

    /**
     * Returns AccountInfo directly, so a separate getAccount call is not needed after sign-in.
     */
    suspend fun signIn(credential: Credentials): AccountInfo

}
