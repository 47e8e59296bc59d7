/*
 * Returns the local file for an audio message, reusing a stored copy when its length checks out
 * and otherwise downloading it into that same file. run trims the downloads folder first, then
 * holds the shared messagesInProgress mutex for the whole lookup and download. When the hqa
 * setting is on, the AWS repository is tried first and a successful use is tracked; an exception
 * there falls back to the regular messages repository.
 */
package com.garmelix.fresh.domain.usecases.audio

import android.content.Context
import android.os.Environment

import com.garmelix.fresh.data.lengthOk
import com.garmelix.fresh.data.aws.AWSMessagesRepository
import com.garmelix.fresh.data.repository.local.messages.LocalMessagesRepository
import com.garmelix.fresh.data.repository.local.messages.messagesInProgress
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

import java.io.File

import kotlinx.coroutines.sync.withLock

class GetAudioFile(
    private val messagesRepository: MessagesRepository,
    private val localRepository: LocalMessagesRepository,
    private val awsMessagesRepository: AWSMessagesRepository,
    private val context: Context
) : UseCase<File, GetAudioFile.Params>() {

    override suspend fun run(params: Params): File {
        // This housekeeping runs before the mutex is taken, so it is not serialized with other
        // lookups under that lock.
        Helper.keepFolderWithExactFileCount(10, KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
        return messagesInProgress.withLock {
            getAudioFile(params)
        }
    }

    private suspend fun getAudioFile(params: Params): File {
        val audioFileId = params.audioFileId
        val fileName = params.fileName
        val audioLength = params.audioLength

        val fileInMessages = localRepository.getAudioFile(fileName)
        // A stored file is reused only when lengthOk accepts it against audioLength; a stored file
        // that fails the check is deleted before either download starts.
        if (fileInMessages.exists() && fileInMessages.lengthOk(audioLength)) {
            return fileInMessages
        } else if (fileInMessages.exists()) {
            fileInMessages.delete()
        }
        // Reads the hqa setting with a default of false, and that value selects the download
        // source.
        val isHQA = com.garmelix.katemobile.Helper.getSetting(
            context,
            com.garmelix.katemobile.R.string.hqa.getString(),
            false
        )
        return if (isHQA) {
            loadFromAWS(fileName, audioFileId, fileInMessages)
        } else {
            loadFromKate(audioFileId, fileInMessages)
        }
    }

    private suspend fun loadFromKate(
        audioFileId: String,
        fileInMessages: File
    ) = messagesRepository.getAudioFile(audioFileId, fileInMessages)

    // Falls back to the regular source if the AWS download or its tracking fails
    private suspend fun loadFromAWS(
        fileName: String,
        audioFileId: String,
        fileInMessages: File
    ): File {
        return try {
            val audioFile =
                awsMessagesRepository.getAudioFile(fileName, fileInMessages)
            // Tracking runs only after the AWS download returns; if tracking throws, the catch
            // downloads the file again from the regular source.
            messagesRepository.trackMessageFromAWS(audioFileId)
            audioFile
        } catch (ex: Exception) {
            loadFromKate(audioFileId, fileInMessages)
        }
    }

    data class Params(
        val audioFileId: String,
        val fileName: String,
        val audioLength: Long
    )

}
