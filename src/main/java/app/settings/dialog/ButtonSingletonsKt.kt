/*
 * Holds ButtonStyle, a composable lambda that draws the exit string as a single-line h6 label, cut
 * with an ellipsis when it does not fit.
 */
package app.settings.dialog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.R
import app.dimens.LocalExtendedTypography

val ButtonStyle = @Composable { ButtonLabel() }

@Composable
private fun ButtonLabel() = Text(
    text = stringResource(R.string.exit),
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
    style = LocalExtendedTypography.current.material.h6
)
