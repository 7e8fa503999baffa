/*
 * Picks one of four actions on target by kind. Kind 0 returns the key of the list item at an
 * index, and kind 1 sets a BankAccountsRequest as a Ktor request body. Kind 2 turns a position and
 * a packed pair into an IntRect stored on the receiver before j() is called. Any other kind writes
 * a Boolean into a MutableState. Both p1 and target are cast unchecked, so a mismatched kind fails
 * with ClassCastException.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntRect
import company.data.model.BankAccountsRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.math.roundToInt

class MultiActionLambda(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // An index outside the list throws from the lookup.
                val index = (p1 as Number).toInt()
                val source = target as ArrayList<LazyListBuilder.Item>
                return ItemValueGetter(source[index])
            }
            1 -> {
                val builder = p1 as HttpRequestBuilder
                builder.setBody(target as BankAccountsRequest)
                return Unit
            }
            2 -> {
                // The !! throws if O() returns null.
                val coordinates = (p1 as L0.s_2).O()!!
                val packed = coordinates.a()
                val position = coordinates.o(0L)
                val packedOffset =
                    Ng.h_2.a(u0.c_2.e(position).roundToInt(), u0.c_2.f(position).roundToInt())
                // Offsets and sizes are packed as two 32-bit values in one Long.
                val left = (packedOffset shr 32).toInt()
                // The high half is one value and the low half the other: packed 0x0000000A00000014
                // gives left 10 and top 20.
                val top = (packedOffset and 4294967295L).toInt()
                // Each half of packed is added to left or top, so left 10 with a high half of 30
                // gives right 40.
                val rect =
                    IntRect(
                        left = left,
                        top = top,
                        right = (packed shr 32).toInt() + left,
                        bottom = (packed and 4294967295L).toInt() + top,
                    )
                val receiver = target as X.q_2
                receiver.I0.value = rect
                receiver.j()
                return Unit
            }
        }
        val value = p1 as Boolean
        (target as MutableState<Boolean>).value = value
        return Unit
    }
}
