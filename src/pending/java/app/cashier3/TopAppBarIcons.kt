package app.cashier3

import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors
import app.imageloader.ImageSource

/**
 * Must run in composition because the tint is read from LocalExtendedColors.
 */
@Composable
public fun createIcon(): BadgeKind.Icon =
    BadgeKind.Icon(
        icon = ImageSource(null, R.drawable.ic_info, 7),
        color = LocalExtendedColors.current.success,
    )
