package app.operation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import app.cash.sqldelight.db.SqlPreparedStatement
import app.management.runtime.DispatchLambda
import app.management.runtime.ItemsLambda
import app.management.runtime.RuntimeAppManagementScreenUiState
import distribution.GetDistributionDocumentsRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.reflect.typeInfo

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
                request.body = payload as GetDistributionDocumentsRequestDto
                // bodyType is set with body so Ktor can pick the serializer for the DTO type.
                request.bodyType = typeInfo<GetDistributionDocumentsRequestDto>()
                return Unit
            }

            2 -> {
                U0.v_2.k(p1 as U0.y_2, (payload as U0.i_2).a)
                return Unit
            }

            else -> {
                // Any kind other than 0, 1 or 2 reaches this branch.
                val items = p1 as LazyListScope
                val state = payload as RuntimeAppManagementScreenUiState
                val operations = state.appOperationList
                // The count comes from the state passed in, so it matches the list the lambdas
                // read.
                val count = operations.size
                val getContentType = DispatchLambda(0, operations)
                val itemContent = ItemsLambda(0, operations)
                // A null key leaves items identified by position.
                items.items(
                    count,
                    null,
                    getContentType,
                    composableLambdaInstance(
                        -632812321,
                        true,
                        itemContent,
                    ),
                )
                return Unit
            }
        }
    }
}
