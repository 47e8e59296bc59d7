package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.GetCopyrightRest
import com.garmelix.fresh.data.repository.greeting.GetGreetingRest
import com.garmelix.fresh.data.repository.greeting.PostGreetingRest
import com.garmelix.fresh.data.repository.local.greeting.GetGreetingLocal
import com.garmelix.fresh.data.repository.local.greeting.PostGreetingLocal
import com.garmelix.fresh.data.repository.local.namerecording.GetNameRecordingLocal
import com.garmelix.fresh.data.repository.local.namerecording.PostNameRecordingLocal
import com.garmelix.fresh.data.repository.logout.rest.LogoutRest
import com.garmelix.fresh.data.repository.namerecording.GetNameRecordingRest
import com.garmelix.fresh.data.repository.namerecording.PostNameRecordingRest
import com.garmelix.fresh.data.repository.phonesettings.V2ApiSessionRepository
import com.garmelix.fresh.data.repository.session.AcceptEULARest
import com.garmelix.fresh.data.repository.session.DeregisterForNotificationRest
import com.garmelix.fresh.data.repository.session.GetAccount
import com.garmelix.fresh.data.repository.session.RegisterForNotificationRest
import com.garmelix.fresh.data.repository.session.SignIn
import com.garmelix.fresh.domain.repository.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * V2ApiSessionRepository is imported from the phonesettings package, while callers only see the
 * SessionRepository interface.
 */
internal object SessionRepositoryDefinition : Function2<Scope, ParametersHolder, SessionRepository> {
    /**
     * The arguments are positional: the order must match V2ApiSessionRepository's constructor,
     * including the rest and local get calls coming before the rest and local post calls.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionRepository = V2ApiSessionRepository(
        scope.get<GetAccount>(),
        scope.get<SignIn>(),
        scope.get<LogoutRest>(),
        scope.get<GetNameRecordingRest>(),
        scope.get<GetGreetingRest>(),
        scope.get<GetNameRecordingLocal>(),
        scope.get<GetGreetingLocal>(),
        scope.get<PostGreetingRest>(),
        scope.get<PostNameRecordingRest>(),
        scope.get<PostNameRecordingLocal>(),
        scope.get<PostGreetingLocal>(),
        scope.get<RegisterForNotificationRest>(),
        scope.get<DeregisterForNotificationRest>(),
        scope.get<AcceptEULARest>(),
        scope.get<GetCopyrightRest>()
    )
}
