/*
 * Gives the reply-all recipients for a message minus the current account, by filtering the list
 * from GetAllRecipientsForMessage against the account number.
 */
package com.garmelix.fresh.domain.usecases.message.recipients

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository

class GetAllRecipientsForSendingMessage(
    private val getAccountNumber: GetAccountNumberRepository,
    private val getAllRecipientsForMessage: GetAllRecipientsForMessage
) : UseCase<List<RecipientsForMessageItem>, String>() {
    override suspend fun run(params: String): List<RecipientsForMessageItem> {
        val accountNumber = getAccountNumber.get()
        // Items whose recipient is null are kept unless the account number is also null.
        return getAllRecipientsForMessage.run(params).filter { it.recipient?.accountId != accountNumber }
    }
}
