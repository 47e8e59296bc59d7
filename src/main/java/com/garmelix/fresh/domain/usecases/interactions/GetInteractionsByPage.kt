/*
 * Fetches interactions for the current account in two repository steps: one repository supplies
 * the account number, and the other's get receives it and returns the result as is.
 */
package com.garmelix.fresh.domain.usecases.interactions

import com.garmelix.fresh.data.repository.interactions.GetInteractionsResult
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.GetInteractionsByPageRepository

class GetInteractionsByPage(
    private val getAccountNumberRepository: GetAccountNumberRepository,
    private val getInteractionsByPage: GetInteractionsByPageRepository,
) : UseCase<GetInteractionsResult, UseCase.None>() {
    /**
     * No params are needed because the account number is looked up on each run rather than
     * supplied by the caller.
     */
    override suspend fun run(params: None): GetInteractionsResult =
        getInteractionsByPage.get(getAccountNumberRepository.get())
}
