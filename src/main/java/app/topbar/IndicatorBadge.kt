package app.topbar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.runtime.Composable
import app.cashier3.BadgeKind
import app.dimens.LocalExtendedColors
import app.imageloader.ImageSource

/** The dot on a top bar button that says its feature holds something (a note, a customer). */
@Composable
fun indicatorBadge(): BadgeKind =
    BadgeKind.Icon(ImageSource.Factory.fromImageVector(Icons.Filled.Circle), LocalExtendedColors.current.material.secondary)
