/*
 * Binds RecipientsCacheRepository to RecipientsLruCache, which is built with no arguments and so
 * needs nothing else from Koin.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.recipients.RecipientsLruCache
import com.garmelix.fresh.domain.repository.RecipientsCacheRepository
import org.koin.core.definition.Definition

val RecipientsCacheRepositoryDefinition : Definition<RecipientsCacheRepository> = {
    RecipientsLruCache()
}
