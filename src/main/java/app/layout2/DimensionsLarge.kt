/*
 * Supplies the Dimensions used for large screens, taking each size straight from
 * DimensionsDefaults. Any single value can still be replaced through the constructor.
 */
package app.layout2

import androidx.compose.ui.unit.Dp

/**
 * DimensionsDefaults ties billItemButtonSize to billItemMinHeight and quantityContainerHeight to
 * quantityButtonSize, so these pairs stay equal here at 56.dp and 42.dp.
 */
data class DimensionsLarge(
    override val categoryItemHeight: Dp = DimensionsDefaults.categoryItemHeight,
    override val billItemMinHeight: Dp = DimensionsDefaults.billItemMinHeight,
    override val billItemButtonSize: Dp = DimensionsDefaults.billItemButtonSize,
    override val billItemIconSize: Dp = DimensionsDefaults.billItemIconSize,
    override val articleItemHeight: Dp = DimensionsDefaults.articleItemHeight,
    override val articleImageHeight: Dp = DimensionsDefaults.articleImageHeight,
    override val quantityButtonSize: Dp = DimensionsDefaults.quantityButtonSize,
    override val quantityButtonIconSize: Dp = DimensionsDefaults.quantityButtonIconSize,
    override val quantityContainerHeight: Dp = DimensionsDefaults.quantityContainerHeight,
    override val checkoutIllustrationIconHeight: Dp =
        DimensionsDefaults.checkoutIllustrationIconHeight,
    override val paymentIllustrationIconHeight: Dp =
        DimensionsDefaults.paymentIllustrationIconHeight,
    override val headerHeight: Dp = DimensionsDefaults.headerHeight,
) : Dimensions
