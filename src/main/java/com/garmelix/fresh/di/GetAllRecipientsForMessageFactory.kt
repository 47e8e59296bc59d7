/*
 * Builds a GetAllRecipientsForMessage from the REST recipients repository, the recipients cache
 * repository and the message cache reader, all taken from the Koin scope. The object has the
 * (Scope, ParametersHolder) function shape that Koin uses for definitions, and it never reads
 * params.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.RecipientsCacheRepository
import com.garmelix.fresh.domain.repository.RecipientsRestRepository
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForMessage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAllRecipientsForMessageFactory : Function2<Scope, ParametersHolder, GetAllRecipientsForMessage> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetAllRecipientsForMessage {
    // Each lookup asks for the unqualified binding of its type, and a missing binding makes Koin
    // throw before the constructor runs.
    return GetAllRecipientsForMessage(
      recipientsRest = scope.get<RecipientsRestRepository>(
        qualifier = null,
        parameters = null,
      ),
      recipientsCache = scope.get<RecipientsCacheRepository>(
        qualifier = null,
        parameters = null,
      ),
      getMessageCache = scope.get<GetMessageCache>(qualifier = null, parameters = null),
    )
  }
}
