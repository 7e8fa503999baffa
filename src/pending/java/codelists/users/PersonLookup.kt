package codelists.users

import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.CodeListsSettings
import app.remote.EventPayloadHolder
import app.serialnumber.SerialNumberRepositoryImpl
import app.util.ProjectConfig
import co.UserSession
import database.asResourceFlowSingle
import kotlinx.coroutines.flow.firstOrNull

internal class PersonLookup(
    private val source: CodeListsLocalDataSource,
    private val dispatcher: CodeListsSettings,
    private val client: EventPayloadHolder,
    private val tokens: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
) {
    /**
     * Takes only the first emission, so later database changes are not seen. Yields null when the
     * flow ends without emitting or its first value is null.
     */
    suspend fun findByPersonalNumber(personalNumber: String) =
        source.database.getUserQueries()
            .userByPersonalNumberQuery(personalNumber)
            .asResourceFlowSingle(source.dispatcher)
            .firstOrNull()
            ?.toUser()

    /**
     * Same one-shot read as findByPersonalNumber, keyed by row id.
     */
    suspend fun findById(id: Long) =
        source.database.getUserQueries()
            .userByIdQuery(id)
            .asResourceFlowSingle(source.dispatcher)
            .firstOrNull()
            ?.toUser()

    fun createSession(): UserSession = UserSession(source.usersQuery, 1)
}
