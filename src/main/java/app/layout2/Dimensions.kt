package app.layout2

import androidx.compose.ui.unit.Dp

/**
 * The sale screen's item and illustration sizes for one screen size (DimensionsSmall, DimensionsMedium,
 * DimensionsLarge), chosen by DimensionsDefaults.rememberDimensions.
 */
interface Dimensions {
    val categoryItemHeight: Dp
    val billItemMinHeight: Dp
    val billItemButtonSize: Dp
    val billItemIconSize: Dp
    val articleItemHeight: Dp
    val articleImageHeight: Dp
    val quantityButtonSize: Dp
    val quantityButtonIconSize: Dp
    val quantityContainerHeight: Dp
    val checkoutIllustrationIconHeight: Dp
    val paymentIllustrationIconHeight: Dp
    val headerHeight: Dp

    /** The cart row's quantity field; as tall as the quantity buttons' container. */
    val quantityFieldHeight: Dp get() = quantityContainerHeight

    /** The cart row's remove button and its icon; the bill item's button sizes. */
    val removeButtonSize: Dp get() = billItemButtonSize
    val removeIconSize: Dp get() = billItemIconSize
}

/** The callers' top-level name for DimensionsDefaults.rememberDimensions. */
@androidx.compose.runtime.Composable
fun rememberDimensions(): Dimensions = DimensionsDefaults.rememberDimensions()
