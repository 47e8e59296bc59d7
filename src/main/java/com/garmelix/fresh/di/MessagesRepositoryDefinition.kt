/*
 * Supplies MessagesRepository as a V2ApiMessagesRepository assembled from eleven dependencies
 * taken from the Koin scope. Nine are delegates named for posting, voice message counters, audio
 * and photo fetches, saving a message image to shared, moving, notes, flags and tracking from AWS.
 * The other two are the KateApiService and LegacyHttpErrorMapper themselves. Each needs its own
 * Koin definition, or invoke fails.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.local.messages.share.SaveMessageImageToShared
import com.garmelix.fresh.data.repository.messages.V2ApiMessagesRepository
import com.garmelix.fresh.data.repository.messages.audio.GetAudioFileRest
import com.garmelix.fresh.data.repository.messages.counter.GetVoiceMessageCountersRest
import com.garmelix.fresh.data.repository.messages.flag.PostMessageFlagRest
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.move.MoveMessageRest
import com.garmelix.fresh.data.repository.messages.note.PostMessageNoteRest
import com.garmelix.fresh.data.repository.messages.send.PostMessageRest
import com.garmelix.fresh.data.repository.messages.track.TrackMessageFromAWSRest
import com.garmelix.fresh.data.repository.photo.message.get.GetMessagePhotoRest
import com.garmelix.fresh.domain.repository.MessagesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagesRepositoryDefinition :
    Function2<Scope, ParametersHolder, MessagesRepository> {

    /**
     * The arguments are positional, so adding a delegate means matching the constructor's
     * parameter order here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MessagesRepository =
        V2ApiMessagesRepository(
            scope.get<PostMessageRest>(),
            scope.get<GetVoiceMessageCountersRest>(),
            scope.get<GetAudioFileRest>(),
            scope.get<GetMessagePhotoRest>(),
            scope.get<SaveMessageImageToShared>(),
            scope.get<MoveMessageRest>(),
            scope.get<PostMessageNoteRest>(),
            scope.get<PostMessageFlagRest>(),
            scope.get<TrackMessageFromAWSRest>(),
            scope.get<KateApiService>(),
            scope.get<LegacyHttpErrorMapper>()
        )
}
