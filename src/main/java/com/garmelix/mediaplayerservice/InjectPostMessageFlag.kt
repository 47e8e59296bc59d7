/*
 * Function object that resolves PostMessageFlag from the Koin container reached through the given
 * component callbacks, applying the stored qualifier and parameters.
 */
package com.garmelix.mediaplayerservice

import android.content.ComponentCallbacks
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectPostMessageFlag(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PostMessageFlag? {
    /**
     * Looks the use case up again on every call rather than holding an instance.
     */
    override fun invoke(): PostMessageFlag? {
        return callbacks.getKoin().get<PostMessageFlag>(qualifier, parameters)
    }
}
