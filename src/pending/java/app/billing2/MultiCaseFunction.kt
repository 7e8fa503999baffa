/*
 * One function object whose behavior depends on kind, with target holding what that case needs.
 * Kind 0 binds target as a string at index 0. Kind 1 routes a back event. Kind 2 builds a
 * throwable by reflection. Any other kind runs a block and records its snapshot.
 */
package app.billing2

import java.lang.reflect.Constructor
import kotlin.jvm.internal.Lambda

class MultiCaseFunction(val kind: Int, val target: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
  /**
   * This constructor fixes kind to 3, so the block always takes the else branch.
   */
  constructor(block: (m0.j_2) -> m0.g_2) : this(3, block)

  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val statement = p1 as k3.e_2
        statement.g(0, target as String)
        return Unit
      }
      1 -> {
        val backEvent = p1 as f.b_2
        val dispatcher = target as f.r_2
        // Last enabled callback handles the started back gesture
        val callback = dispatcher.b.lastOrNull { it.a }
        // This field is assigned even when nothing matches, which leaves it null.
        dispatcher.c = callback
        callback?.d(backEvent)
        return Unit
      }
      2 -> {
        val e = p1 as Throwable
        // Any failure, including a wrong cast, yields null instead of throwing.
        return runCatching { (target as Constructor<*>).newInstance(e) as Throwable }.getOrNull()
      }
      else -> {
        val invalid = p1 as m0.j_2
        @Suppress("UNCHECKED_CAST")
        val snapshot = (target as (m0.j_2) -> m0.g_2)(invalid)
        // The shared m0.l_2.c is updated only while synchronized on m0.l_2.b.
        synchronized(m0.l_2.b) {
          m0.l_2.c = m0.l_2.c.q(snapshot.d())
        }
        return snapshot
      }
    }
  }
}
