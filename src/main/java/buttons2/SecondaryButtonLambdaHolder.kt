/*
 * Holds one composable that shows a string resource as caption text, in the same form as the
 * primary holder.
 */
package buttons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.CaptionText

object SecondaryButtonLambdaHolder {
  val secondaryButtonLambda: @Composable () -> Unit = {
    CaptionText(stringResource(2131756533))
  }
}
