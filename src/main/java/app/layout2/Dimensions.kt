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
}
