/*
 * Builds a GetAllRecipientsForSendingMessage from the account-number repository and a
 * GetAllRecipientsForMessage, both resolved from the given Koin scope. The parameter holder is
 * ignored.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForMessage
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForSendingMessage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAllRecipientsForSendingMessageFactory :
  Function2<Scope, ParametersHolder, GetAllRecipientsForSendingMessage> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetAllRecipientsForSendingMessage {
    // The second lookup goes back through the container, so a definition for
    // GetAllRecipientsForMessage and its own dependencies must also be registered, or this call
    // fails.
    return GetAllRecipientsForSendingMessage(
      getAccountNumber = scope.get<GetAccountNumberRepository>(
        qualifier = null,
        parameters = null,
      ),
      getAllRecipientsForMessage = scope.get<GetAllRecipientsForMessage>(
        qualifier = null,
        parameters = null,
      ),
    )
  }
}
