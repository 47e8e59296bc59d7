package com.garmelix.fresh.di

import com.garmelix.fresh.data.aws.AWSMessagesRepository
import com.garmelix.fresh.data.aws.GetAudioFileAWS
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AWSMessagesRepositoryDefinition :
    Function2<Scope, DefinitionParameters, AWSMessagesRepository> {

    /**
     * Returns the concrete AWSMessagesRepository, which needs only GetAudioFileAWS from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AWSMessagesRepository =
        AWSMessagesRepository(scope.get<GetAudioFileAWS>())
}
