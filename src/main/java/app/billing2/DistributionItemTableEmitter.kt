/*
 * Passes the single table name distributionItemEntity to the given callback once.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object DistributionItemTableEmitter : Lambda<Unit>(1), ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit = emit("distributionItemEntity")
}
