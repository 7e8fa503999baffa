/*
 * Collects unrelated helpers: a dialog with a fixed message, support for measuring Compose
 * layouts, bit packing of floats, and a loop that drains values into a callback. None of the
 * top-level functions keeps state of its own. rememberMeasurePolicy relies on Compose remember to
 * keep its objects across recompositions, and mapMeasurables writes only into the state passed to
 * it.
 */
package app.device.message

import G2.C_2
import I.j_2
import T7.W_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import app.R
import c0.o0_2
import dialog.MessagePanel
import o1.i_2
import o1.k_2
import o1.l_2
import o1.o_2
import o1.s_2
import o1.u_2
import r1.a_2
import x.p_2
import x.z_2
import java.io.FileNotFoundException

class ComposeLayoutHelpers : ByteArrayHandler {
    /**
     * Accepts any byte array and does nothing with it.
     */
    override fun handle(bytes: ByteArray) {}
}

// Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits.
fun packFloats(val1: Float, val2: Float): Long {
    val v1 = val1.toRawBits().toLong()
    val v2 = val2.toRawBits().toLong()
    // The mask is needed because toLong sign-extends, so a negative second float such as -1f would
    // fill the high half with ones. Example: 1f and 2f have raw bits 0x3F800000 and 0x40000000,
    // giving 0x3F80000040000000.
    return v1.shl(32) or (v2 and 0xffffffffL)
}

@Composable
fun showAlertDialog(
    handler: AlertDialogHandler,
) {
    val okLabel = stringResource(R.string.ok)
    val sr123 = stringResource(R.string._123_is_invalid_value_see_product_override_configuration)
    // The OK label is shown as the panel title and the resource text as its body.
    MessagePanel(sr123, title = okLabel) {
        AlertDialogButtons(handler)
    }
}

@Composable
fun rememberMeasurePolicy(
    scope: k_2,
    remeasureRequesterState: o0_2,
    measurer: s_2,
): Pair<i_2, j_2> {
    val state = remember {
        o_2(scope)
    }
    // The key is a constant, so the pair is built once and kept even when measurer or
    // remeasureRequesterState change on a later call.
    val pair = remember(257) {
        val obj = i_2(measurer, state, remeasureRequesterState)
        val obj2 = j_2(remeasureRequesterState, state, 1)
        Pair(obj, obj2)
    }
    return pair
}

// Links every measurable to its constraint reference and records the tag of string ids.
fun mapMeasurables(
    state: u_2,
    measurables: List<Measurable>,
) {
    for (i in 0 until measurables.size) {
        val measurable = measurables[i]
        // The id comes from layoutId, then from l_2 parent data, and last from a new C_2, so the
        // lookup below always gets a non-null id.
        var rev = measurable.layoutId
        if (rev == null) {
            val revUrlEncoded = measurable.parentData as? l_2
            if (revUrlEncoded != null) {
                rev = revUrlEncoded.b()
            }
            if (rev == null) {
                rev = C_2()
            }
        }
        // Ids that do not resolve to an a_2 are skipped here.
        val scope = state.a(rev) as? a_2
        if (scope != null) {
            scope.L = measurable
            val constraintReference2 = scope.M
            if (constraintReference2 != null) {
                constraintReference2.V = measurable
            }
        }
        val pair = measurable.parentData as? l_2
        val groupId = pair?.a()
        // Only String ids are grouped.
        if (groupId != null && rev is String) {
            val parent = state.a(rev)
            if (parent is a_2) {
                val map = state.c
                val arrayList: ArrayList<String>
                // The first id seen for a group creates its list and later ids are appended, so
                // repeats are kept in measurable order.
                if (!map.containsKey(groupId)) {
                    arrayList = ArrayList()
                    map[groupId] = arrayList
                } else {
                    arrayList = map[groupId]!!
                }
                arrayList.add(rev)
            }
        }
    }
}

fun z_2.coerceWidth(
    guide: Float,
): Float {
    val allOf = b().b(p_2(0.0f), p_2(guide))
    return allOf.a
}

@Throws(FileNotFoundException::class)
suspend fun J7.p_2.collectFlowOrThrow(priorityStudioHome: W_2.a) {
    // Each non-null value from a() goes to the callback in order, and the loop returns once a()
    // yields null.
    while (true) {
        val cur_t = a()
        if (cur_t == null) return

        priorityStudioHome(cur_t)
    }
}
