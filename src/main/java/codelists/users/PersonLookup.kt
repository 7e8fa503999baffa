package codelists.users

import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.CodeListsSettings
import app.remote.EventPayloadHolder
import app.serialnumber.SerialNumberRepositoryImpl
import app.util.ProjectConfig
import app.flow.getOrNull
import app.user.User
import app.status.LoadState
import app.status.PaymentError
import database.observeOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.firstOrNull

class PersonLookup internal constructor(
    internal val source: CodeListsLocalDataSource,
    internal val dispatcher: CodeListsSettings,
    internal val client: EventPayloadHolder,
    internal val tokens: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
) {
    /**
     * Takes only the first emission, so later database changes are not seen. Yields null when the
     * flow ends without emitting or its first value is null.
     */
    suspend fun findByPersonalNumber(personalNumber: String) =
        source.database.userQueries
            .userByPersonalNumberQuery(personalNumber)
            .observeOneOrNull(source.dispatcher)
            .firstOrNull()
            ?.toUser()

    /**
     * Same one-shot read as findByPersonalNumber, keyed by row id.
     */
    suspend fun findById(id: Long) =
        source.database.userQueries
            .userByIdQuery(id)
            .observeOneOrNull(source.dispatcher)
            .firstOrNull()
            ?.toUser()

    /**
     * All users, mapped anew each time the stored list changes; the loading state emits nothing.
     */
    fun createSession(): Flow<List<User>> =
        flow { source.usersQuery.mapNotNull { it.getOrNull() }.collect(UsersMappingCollector(this)) }

    /**
     * Downloads the cashiers (all of them when [force]d, else those changed since the stored time
     * stamp) into the code lists: the users code list of the synchronization.
     */
    fun synchronize(force: Boolean): Flow<LoadState<Unit, PaymentError>> =
        flow { UsersSyncLambda(this@PersonLookup, force)(this) }
}
