/*
 * Shows a fixed string resource in the extended numPad text style; ScreenBodyContent supplies its
 * colour.
 */
package gallatro

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography

val ScreenTitleContent: @Composable () -> Unit = {
    Text(
        text = stringResource(2131755317),
        style = LocalExtendedTypography.current.numPad
    )
}
