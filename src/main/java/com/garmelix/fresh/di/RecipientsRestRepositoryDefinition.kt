/*
 * Builds RecipientsRetrofit as the RecipientsRestRepository. Both its api and its
 * legacyHttpErrorMapper are resolved from Koin by their constructor parameter types.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.recipient.RecipientsRetrofit
import com.garmelix.fresh.domain.repository.RecipientsRestRepository
import org.koin.core.definition.Definition

val RecipientsRestRepositoryDefinition : Definition<RecipientsRestRepository> = {
    RecipientsRetrofit(
        api = get(),
        legacyHttpErrorMapper = get()
    )
}
