package appmanagement.ui

import androidx.compose.foundation.layout.i_2
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billing.ui.format
import app.common.presentation.padding
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.keyboard.CharacterKey
import app.keyboard.FunctionKey
import app.keyboard.KeyboardKey

/**
 * A FunctionKey shows an icon and a CharacterKey its formatted label; any other key renders
 * nothing.
 */
@Composable
internal fun AppOperationsContent(key: KeyboardKey) = when (key) {
    is FunctionKey -> AppOperationsLoading(key)
    is CharacterKey -> AppOperationsInfoMessage(key)
    else -> Unit
}

@Composable
private fun AppOperationsLoading(key: FunctionKey) = Icon(
    modifier = i_2.d(Modifier, 1.0f).padding(LocalSpacing.current.custom.key.iconPadding),
    imageVector = key.icon(),
    contentDescription = null,
    tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
)

@Composable
private fun AppOperationsInfoMessage(key: CharacterKey) = Text(
    text = key.label.format(),
    fontSize = LocalExtendedTypography.current.numPad.key.fontSize,
    color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
)
