/*
 * Dimension set for medium windows that scales each base size by 1.3, so 32.dp becomes 41.6.dp.
 */
package dimensions2

import androidx.compose.ui.unit.Dp

internal data class DimensionsMedium(
  override val billItemMinHeight: Dp = DimensionsFactory.baseBillItemMinHeight * 1.3f,
  override val billItemDiscountMinWidth: Dp = DimensionsFactory.baseBillItemDiscountMinWidth * 1.3f,
) : Dimensions
