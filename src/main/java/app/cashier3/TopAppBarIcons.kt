/*
 * Builds an info-icon badge tinted with the theme's success color.
 */
package app.cashier3

import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors
import app.imageloader.ImageSource

/**
 * It reads LocalExtendedColors, so it can only be called during composition.
 */
@Composable
public fun createIcon(): BadgeKind.Icon =
    BadgeKind.Icon(
        icon = ImageSource.Factory.fromResId(R.drawable.ic_info),
        color = LocalExtendedColors.current.success,
    )
