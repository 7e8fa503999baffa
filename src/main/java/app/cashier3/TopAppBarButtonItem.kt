package app.cashier3

import app.imageloader.ImageSource

/**
 * The top app bar button item.
 */
public data class TopAppBarButtonItem public constructor(
    val title: Int,
    val icon: ImageSource,
    val onClick: () -> Unit,
    val badge: BadgeKind? = null,
    val enabled: Boolean = true,
)
