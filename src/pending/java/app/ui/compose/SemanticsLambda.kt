/*
 * Each type casts receiver and captured differently; the last branch scans the owner's list for
 * the receiver and passes its first matching index to q.
 */
package app.ui.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import api.PostRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody

// Applies one of several actions to the receiver and the captured value, chosen by [type].
class SemanticsLambda(private val type: Int, private val captured: Any?) : Function1<Any?, Unit> {
  override fun invoke(receiver: Any?) {
    when (type) {
      0 -> {
        o1.v_2.a(receiver as SemanticsPropertyReceiver, captured as o1.s_2)
      }
      1 -> {
        (captured as t0.l_2).j(1)
      }
      2 -> {
        (receiver as HttpRequestBuilder).setBody(captured as PostRequest)
      }
      else -> {
        val reference = receiver as c1.u_2
        reference.a()
        val owner = captured as O0.c1_2
        val references = owner.d
        val size = references.d
        var index = -1
        // Guarded because the do-while would otherwise compare slot 0 even when size is 0.
        if (size > 0) {
          val content = references.a
          var i = 0
          do {
            // Equality check that stops at the first match; for size 3 with a match at 1, index
            // becomes 1 and q(1) runs, while no match leaves -1 and skips q.
            if (content[i] == reference) {
              index = i
              break
            }
          } while (++i < size)
        }
        if (index >= 0) {
          references.q(index)
        }
        // Notify the owner once no references are left.
        if (references.n()) {
          owner.b.b()
        }
      }
    }
  }
}
