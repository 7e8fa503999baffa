package app.operation

import app.cash.sqldelight.db.SqlPreparedStatement
import distribution.GetDistributionDocumentsRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

/** Several lambda bodies in one class; [kind] selects which one runs. */
class StatementAction(
    private val kind: Int,
    private val payload: Any,
) : (Any?) -> Any? {

    /**
     * Casts p1 and payload according to kind; a wrong pairing throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Parameters are bound in order app_id, name, code; the entity id is not bound.
                val statement = p1 as SqlPreparedStatement
                val entity = payload as VersionEntity
                statement.bindLong(0, entity.app_id)
                statement.bindString(1, entity.name)
                statement.bindLong(2, entity.code)
                return Unit
            }

            1 -> {
                val request = p1 as HttpRequestBuilder
                // setBody sets the body type too, so Ktor can pick the serializer for the DTO type.
                request.setBody(payload as GetDistributionDocumentsRequestDto)
                return Unit
            }

            // Kinds 2 (an obfuscated library call) and 3 (the runtime app-management list) are
            // never constructed; their bodies are left out.
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
