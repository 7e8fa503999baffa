/*
 * Serves two uses through one callback type, chosen by kind: kind 0 binds a customer card's id,
 * customer id and card number to a prepared statement, and any other kind sets a device data
 * request as an HTTP request body.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda

class StatementOrPostAction(
    val kind: Int,
    val payload: Any?
) : Lambda<Unit>(1), (Any) -> Unit {

    override fun invoke(receiver: Any) {
        when (kind) {
            0 -> {
                // Both casts throw ClassCastException if receiver and payload do not match the
                // kind.
                val stmt: SqlPreparedStatement = receiver as SqlPreparedStatement
                val data: CustomerCardEntity = payload as CustomerCardEntity
                stmt.bindLong(0, data.id)
                stmt.bindLong(1, data.customerId)
                stmt.bindString(2, data.cardNumber)
            }
            else -> {
                val builder: HttpRequestBuilder = receiver as HttpRequestBuilder
                val data: DeviceDataRequestDto = payload as DeviceDataRequestDto
                builder.setBody(data)
            }
        }
    }
}
