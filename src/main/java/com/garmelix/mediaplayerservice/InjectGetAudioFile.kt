/*
 * Function object that resolves GetAudioFile from the Koin container reached through the given
 * component callbacks, applying the stored qualifier and parameters.
 */
package com.garmelix.mediaplayerservice

import android.content.ComponentCallbacks
import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectGetAudioFile(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetAudioFile? {
    /**
     * Looks the use case up again on every call rather than holding an instance.
     */
    override fun invoke(): GetAudioFile? {
        return callbacks.getKoin().get<GetAudioFile>(qualifier, parameters)
    }
}
