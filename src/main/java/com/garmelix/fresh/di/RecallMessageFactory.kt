/*
 * Wraps the MessagesRepository from the Koin scope in a RecallMessage use case; the message-list
 * factories request the same repository type. The params argument is ignored.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.usecases.message.recall.RecallMessage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecallMessageFactory : Function2<Scope, ParametersHolder, RecallMessage> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): RecallMessage {
    return RecallMessage(
      repository = scope.get<MessagesRepository>(qualifier = null, parameters = null),
    )
  }
}
