/*
 * Groups five one-argument callbacks, picked by kind. Kind 0 is the visitor that updateIcon passes
 * to K0.r. It stores each node that is both overriding and hovering, so the last one visited wins,
 * and it always returns true. Other kinds build a packed value from rounded state components, map
 * a list index to an article key, report a payment failure, or copy shadow fields onto a scope.
 */
package app.pointer

import Ng.h_2
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import app.articles.pager.ArticleIdKeySelector
import c0.o0_2
import c0.u1_2
import i1.i_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import app.bills.usecase.PaymentStatusFailureMessage
import terminal.PaymentTerminal
import u0.c_2
import v0.G0_2

public class LayerBlockAdapter(
  public val kind: Int,
  public val `$target`: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(count: Any?): Any? {
    return when (kind) {
      0 -> {
        val node = count as PointerHoverIconNode
        if (node.overrideIcon && node.hovering) {
          (`$target` as Ref.ObjectRef<PointerHoverIconNode?>).element = node
        }
        true
      }
      1 -> {
        // Kind 1 ignores count. Both components are rounded with roundToInt, so 3.5 becomes 4 and
        // 2.4 becomes 2. A NaN component throws IllegalArgumentException.
        val state: u1_2 = `$target` as o0_2
        val packed = h_2.a(
          c_2.e((state.getValue() as c_2).a).roundToInt(),
          c_2.f((state.getValue() as c_2).a).roundToInt()
        )
        i_2(packed)
      }
      2 -> {
        val index = (count as Number).toInt()
        // An index outside the list throws IndexOutOfBoundsException before the selector runs.
        val item = (`$target` as List<*>)[index]
        ArticleIdKeySelector.INSTANCE.invoke(item)
      }
      3 -> {
        // Reading value on the Lazy creates the listener on first use.
        val listener = ((`$target` as PaymentTerminal).statusListener as Lazy<*>).value as (Any?) -> Any?
        listener(PaymentStatusFailureMessage.INSTANCE)
        Unit
      }
      else -> {
        val scope = count as G0_2
        val element = `$target` as ShadowGraphicsLayerElement
        scope.h(scope.F0(element.a))
        scope.E0(element.b)
        scope.t(element.d)
        scope.s(element.f)
        scope.u(element.g)
        Unit
      }
    }
  }
}
