/*
 * Holds a composable slot lambda, used as a dialog title, that renders a resource string in the
 * extended body1 text style.
 */
package app.pelnevel.deposit

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography

internal object DepositDialogLambdas {

    val loadingLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.just_for_preview),
            modifier = Modifier,
            style = LocalExtendedTypography.current.material.body1
        )
    }
}
