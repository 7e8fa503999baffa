/*
 * Provides the warning text for the cancel-pending-operations dialog as a single stored lambda,
 * reused as the panel content.
 */
package appmanagement.preactivation

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Composable lambdas held as singletons.
 */
internal object ScreenTextLambdas {
  val textLambda: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.appmanagement_cancel_pending_operations_dialog_warning),
    )
  }
}
