/*
 * Supplies the Dimensions for small screens by halving every default size.
 */
package app.layout2

import androidx.compose.ui.unit.Dp

/**
 * Each default is read from DimensionsDefaults and multiplied by 0.5, so categoryItemHeight
 * becomes 71.dp, headerHeight 33.dp and paymentIllustrationIconHeight 225.dp. The pairs tied
 * together in the defaults stay equal, for example both quantity sizes become 21.dp.
 */
data class DimensionsSmall(
    override val categoryItemHeight: Dp = DimensionsDefaults.categoryItemHeight * 0.5f,
    override val billItemMinHeight: Dp = DimensionsDefaults.billItemMinHeight * 0.5f,
    override val billItemButtonSize: Dp = DimensionsDefaults.billItemButtonSize * 0.5f,
    override val billItemIconSize: Dp = DimensionsDefaults.billItemIconSize * 0.5f,
    override val articleItemHeight: Dp = DimensionsDefaults.articleItemHeight * 0.5f,
    override val articleImageHeight: Dp = DimensionsDefaults.articleImageHeight * 0.5f,
    override val quantityButtonSize: Dp = DimensionsDefaults.quantityButtonSize * 0.5f,
    override val quantityButtonIconSize: Dp = DimensionsDefaults.quantityButtonIconSize * 0.5f,
    override val quantityContainerHeight: Dp = DimensionsDefaults.quantityContainerHeight * 0.5f,
    override val checkoutIllustrationIconHeight: Dp =
        DimensionsDefaults.checkoutIllustrationIconHeight * 0.5f,
    override val paymentIllustrationIconHeight: Dp =
        DimensionsDefaults.paymentIllustrationIconHeight * 0.5f,
    override val headerHeight: Dp = DimensionsDefaults.headerHeight * 0.5f,
) : Dimensions
