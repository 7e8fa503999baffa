/*
 * Supplies the Dimensions for medium screens by scaling every default size by 0.6.
 */
package app.layout2

import androidx.compose.ui.unit.Dp

/**
 * Each default is read from DimensionsDefaults and then multiplied, so changing a base value moves
 * all three sets. For example, categoryItemHeight becomes 142 × 0.6 = 85.2.dp and
 * paymentIllustrationIconHeight becomes 450 × 0.6 = 270.dp; a constructor argument replaces the
 * scaled value for that field only.
 */
data class DimensionsMedium(
    override val categoryItemHeight: Dp = DimensionsDefaults.categoryItemHeight * 0.6f,
    override val billItemMinHeight: Dp = DimensionsDefaults.billItemMinHeight * 0.6f,
    override val billItemButtonSize: Dp = DimensionsDefaults.billItemButtonSize * 0.6f,
    override val billItemIconSize: Dp = DimensionsDefaults.billItemIconSize * 0.6f,
    override val articleItemHeight: Dp = DimensionsDefaults.articleItemHeight * 0.6f,
    override val articleImageHeight: Dp = DimensionsDefaults.articleImageHeight * 0.6f,
    override val quantityButtonSize: Dp = DimensionsDefaults.quantityButtonSize * 0.6f,
    override val quantityButtonIconSize: Dp = DimensionsDefaults.quantityButtonIconSize * 0.6f,
    override val quantityContainerHeight: Dp = DimensionsDefaults.quantityContainerHeight * 0.6f,
    override val checkoutIllustrationIconHeight: Dp =
        DimensionsDefaults.checkoutIllustrationIconHeight * 0.6f,
    override val paymentIllustrationIconHeight: Dp =
        DimensionsDefaults.paymentIllustrationIconHeight * 0.6f,
    override val headerHeight: Dp = DimensionsDefaults.headerHeight * 0.6f,
) : Dimensions
