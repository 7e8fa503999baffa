/*
 * Runs one of three fixed actions chosen by kind: binding a TextRecord's five fields to a prepared
 * statement, clearing focus, or setting a stock status request as an HTTP body.
 */
package app.billing2

import androidx.compose.ui.focus.FocusManager
import app.cash.sqldelight.db.SqlPreparedStatement
import app.stock2.GetStockItemStatusRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

/**
 * Shared body of several small lambdas; [kind] selects which one runs on [target].
 */
class ActionRunner(private val kind: Int, private val target: Any) : (Any) -> Unit {
    override fun invoke(action: Any) {
        // Any kind other than 0 or 1 takes the HTTP branch, and a target or action of the wrong
        // type fails with a ClassCastException.
        when (kind) {
            0 -> {
                val statement = action as SqlPreparedStatement
                val record = target as TextRecord
                statement.bindLong(0, record.id)
                statement.bindString(1, record.text1)
                statement.bindString(2, record.text2)
                statement.bindString(3, record.text3)
                statement.bindString(4, record.text4)
            }
            // This branch ignores action, and passing false to clearFocus does not force focus
            // off.
            1 -> (target as FocusManager).clearFocus(false)
            else -> {
                val builder = action as HttpRequestBuilder
                builder.setBody(target as GetStockItemStatusRequestDto)
            }
        }
    }
}
