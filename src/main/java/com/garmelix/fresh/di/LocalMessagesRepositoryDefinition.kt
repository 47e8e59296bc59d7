/*
 * Creates a LocalMessagesRepository around the GetAudioFileLocal delegate resolved from Koin, in
 * the same shape as the AWS definition wraps GetAudioFileAWS.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.messages.GetAudioFileLocal
import com.garmelix.fresh.data.repository.local.messages.LocalMessagesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalMessagesRepositoryDefinition :
    Function2<Scope, ParametersHolder, LocalMessagesRepository> {

    /**
     * The declared type is the concrete class rather than a repository interface.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocalMessagesRepository =
        LocalMessagesRepository(scope.get<GetAudioFileLocal>())
}
