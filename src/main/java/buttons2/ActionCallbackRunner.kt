/*
 * Wraps a target in a no-argument callback whose effect depends on variant: 0 reports
 * AccountLevel.PRIMARY, 1 sends FirstClickEvent, and any other value requests focus on a
 * FocusRequester.
 */
package buttons2

import androidx.compose.ui.focus.FocusRequester
import app.account.AccountLevel
import clickevents.FirstClickEvent
import kotlin.jvm.internal.Lambda

internal class ActionCallbackRunner public constructor(
  private val variant: Int,
  private val target: Any
) : Lambda<Unit>(0), Function0<Unit> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke() {
    when (variant) {
      0 -> (target as (AccountLevel) -> Unit).invoke(AccountLevel.PRIMARY)
      1 -> (target as (Any) -> Unit).invoke(FirstClickEvent)
      else -> (target as FocusRequester).requestFocus()
    }
  }

}
