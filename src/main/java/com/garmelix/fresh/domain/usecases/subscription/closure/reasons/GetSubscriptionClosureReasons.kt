/*
 * Use case with no input that returns the list of subscription closure reasons by delegating
 * straight to a REST repository's get call.
 */
package com.garmelix.fresh.domain.usecases.subscription.closure.reasons

import com.garmelix.fresh.data.repository.subscription.closure.reasons.GetSubscriptionClosureReasonsRest
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.subscription.closure.reasons.entity.ClosureReason

class GetSubscriptionClosureReasons(val repository: GetSubscriptionClosureReasonsRest): UseCase<List<ClosureReason>, UseCase.None>() {

    override suspend fun run(params: None) = repository.get()
}
