package buttons2

import app.account.AccountLevel
import clickevents.SecondClickEvent
import ea.B_2
import ea.D_2
import ea.J0_2
import kotlin.jvm.internal.Lambda

internal class DeferredActionRunner public constructor(
  private val variant: Int,
  private val target: Any
) : Lambda<Any>(0), Function0<Any> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(): Any {
    // The callback branches yield Unit; the else branch returns a combined coroutine context,
    // hence the Any result.
    return when (variant) {
      0 -> (target as (AccountLevel) -> Unit).invoke(AccountLevel.SECONDARY)
      1 -> (target as (Any) -> Unit).invoke(SecondClickEvent)
      // Supervisor job with an exception handler, the engine's dispatcher and the context name
      else -> A8.f_2.a_2.a(J0_2(null), f8.p_2(B_2.a_2.a))
        .m0((target as u7.g_2).a)
        .m0(D_2("ktor-okhttp-context"))
    }
  }

}
