/*
 * Holds a composable lambda that draws a full-width text from a string resource in the secondary
 * button style of the extended typography.
 */
package app.velritra.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography

internal object ComposeSingletons {

     val joinScreenLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(2131756330),
            modifier = Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.buttonSecondary,
        )
    }
}
