/*
 * Supplies Koin with a GetFavoritesLegacySQL, which takes no dependencies from the scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.sql.delegates.GetFavoritesLegacySQL
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetFavoritesLegacySQLDefinition : Function2<Scope, ParametersHolder, GetFavoritesLegacySQL>
{
	/**
	 * Both scope and parameters go unused, and each invocation constructs a new instance.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		GetFavoritesLegacySQL()
}
