/*
 * Supplies the cancel-operations button label as one lambda stored in an object, so every use
 * passes the same instance.
 */
package appmanagement.preactivation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Composable lambdas held as singletons.
 */
internal object ButtonLambdas {
  val buttonLambda: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(
        R.string.appmanagement_cancel_operations,
      ),
    )
  }
}
