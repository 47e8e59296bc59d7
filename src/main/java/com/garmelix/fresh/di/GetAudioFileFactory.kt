package com.garmelix.fresh.di

import android.content.Context
import com.garmelix.fresh.data.aws.AWSMessagesRepository
import com.garmelix.fresh.data.repository.local.messages.LocalMessagesRepository
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GetAudioFile from four unqualified definitions. The call's ParametersHolder are
 * ignored, so per-call arguments never reach the use case.
 */
internal object GetAudioFileFactory : Function2<Scope, ParametersHolder, GetAudioFile> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetAudioFile = GetAudioFile(
            scope.get<MessagesRepository>(null, null),
            scope.get<LocalMessagesRepository>(null, null),
            scope.get<AWSMessagesRepository>(null, null),
            scope.get<Context>(null, null)
    )
}
