package app.articles.pager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.ui.components2.outlinedTextButton as OutlinedTextButton
import app.ui.components2.StyledTextButton
import res.ids.R

/**
 * Cancel and submit buttons; submitting is only enabled while [state] holds text.
 */
fun RowScope.QuantityField(onClick: () -> Unit, onChange: (String) -> Unit, state: MutableState<String>): @Composable () -> Unit = {
    OutlinedTextButton(
        text = stringResource(R.string.cancel),
        onClick = onClick,
        modifier = Modifier.weight(1f, fill = true),
        style = LocalExtendedTypography.current.material.subtitle2.copy(
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
        shape = CircleShape,
    )
    StyledTextButton(
        text = stringResource(2131755354),
        onClick = { onChange(state.value) },
        modifier = Modifier.weight(1f, fill = true),
        enabled = state.value.length > 0,
        style = LocalExtendedTypography.current.material.subtitle2.copy(
            color = LocalExtendedColors.current.material.onPrimary,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
        backgroundColor = LocalExtendedColors.current.buttonBackground,
        shape = CircleShape,
    )
}
