/*
 * Submits a subscription closure request by passing the RequestClosureInput unchanged to the REST
 * repository's get call and returning its RequestClosureResponse as is; nothing is validated or
 * transformed here.
 */
package com.garmelix.fresh.domain.usecases.subscription.closure.request

import com.garmelix.fresh.data.repository.subscription.closure.request.PostSubscriptionClosureRest
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureInput
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureResponse

class RequestSubscriptionClosure(val repository: PostSubscriptionClosureRest): UseCase<RequestClosureResponse, RequestClosureInput>() {
    override suspend fun run(params: RequestClosureInput): RequestClosureResponse = repository.get(params)
}
