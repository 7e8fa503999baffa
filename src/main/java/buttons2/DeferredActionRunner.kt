/*
 * Returns a value from its target depending on variant. Variant 0 reports AccountLevel.SECONDARY
 * and 1 sends SecondClickEvent, both returning Unit. Any other variant treats the target as an
 * HttpClientEngine and returns a coroutine context built from it.
 */
package buttons2

import app.account.AccountLevel
import clickevents.SecondClickEvent
import io.ktor.client.engine.HttpClientEngine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.SupervisorJob
import kotlin.jvm.internal.Lambda

internal class DeferredActionRunner public constructor(
  private val variant: Int,
  private val target: Any
) : Lambda<Any>(0), Function0<Any> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(): Any {
    // The cast of target must match the variant; a mismatched pair throws ClassCastException on
    // invoke.
    return when (variant) {
      0 -> (target as (AccountLevel) -> Unit).invoke(AccountLevel.SECONDARY)
      1 -> (target as (Any) -> Unit).invoke(SecondClickEvent)
      // Supervisor job with an exception handler, the engine's dispatcher and the context name
      else -> (SupervisorJob(null) + CoroutineExceptionHandler { _, _ -> })
        .plus((target as HttpClientEngine).dispatcher)
        .plus(CoroutineName("ktor-okhttp-context"))
    }
  }

}
