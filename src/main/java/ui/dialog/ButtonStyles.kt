/*
 * Holds one shared button content lambda that shows a fixed string resource as text in the
 * extended typography's secondary button style.
 */
package ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography

object ButtonStyles {
    val buttonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(2131755192),
            style = LocalExtendedTypography.current.buttonSecondary,
        )
    }
}
