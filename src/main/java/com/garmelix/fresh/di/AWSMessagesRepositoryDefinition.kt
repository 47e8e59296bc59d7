/*
 * Builds an AWSMessagesRepository for Koin by resolving its single GetAudioFileAWS dependency from
 * the calling scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.aws.AWSMessagesRepository
import com.garmelix.fresh.data.aws.GetAudioFileAWS
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AWSMessagesRepositoryDefinition :
    Function2<Scope, ParametersHolder, AWSMessagesRepository> {

    /**
     * The parameters holder is ignored, so every dependency comes from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AWSMessagesRepository =
        AWSMessagesRepository(scope.get<GetAudioFileAWS>())
}
