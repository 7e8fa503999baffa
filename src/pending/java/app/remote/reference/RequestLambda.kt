/*
 * A single function object whose kind selects what it does with its argument and stored payload.
 * It can set a currencies request as an HTTP body, bind a UserEntity to a SQL statement, send a
 * personal-number login action to an adapter, or index into a list. Every branch casts both values
 * unchecked, so a kind paired with the wrong types throws ClassCastException.
 */
package app.remote.reference

import app.auth.flow.PersonalNumberLoginAction
import app.bills.ui.OpenTabsActionAdapter
import app.billing2.UserEntity
import app.cash.sqldelight.db.SqlPreparedStatement
import app.countries.GetCurrenciesRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

class RequestLambda(
    private val kind: Int,
    private val payload: Any?
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? =
        when (kind) {

            // ---------- Reference requests ----------
            0 -> {
                val b = p1 as HttpRequestBuilder
                b.setBody(payload as GetCurrenciesRequestDto)
            }

            // ---------- UserEntity binders ----------
            1 -> {
                val st = p1 as SqlPreparedStatement
                val u = payload as UserEntity
                // Parameter indices 0 to 5 follow this field order and must match the placeholder
                // order of the statement it is used with.
                st.bindLong(0, u.id)
                st.bindString(1, u.name)
                st.bindString(2, u.personalNumber)
                st.bindString(3, u.password)
                st.bindString(4, u.externalUid)
                st.bindString(5, u.fiscalUid)
            }

            // ---------- personal number login ----------
            2 -> {
                val personalNumber = p1 as String
                val st = payload as OpenTabsActionAdapter
                st.handle(PersonalNumberLoginAction(personalNumber))
                Unit
            }

            // ---------- generic access ----------
            else -> {
                // toInt truncates, so 2.9 reads index 2, and a negative or too large index throws
                // IndexOutOfBoundsException.
                val i = (p1 as Number).toInt()
                val list = payload as List<*>
                val item = list[i]
                item
            }
        }
}
