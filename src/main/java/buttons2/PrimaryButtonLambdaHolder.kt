/*
 * Holds one composable that shows a string resource as caption text; ButtonRow uses it as the
 * panel content.
 */
package buttons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.CaptionText

object PrimaryButtonLambdaHolder {
  val primaryButtonLambda: @Composable () -> Unit = {
    CaptionText(stringResource(2131756536))
  }
}
