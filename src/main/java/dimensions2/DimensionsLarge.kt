/*
 * Dimension set for large windows that scales each base size by 1.85, so 32.dp becomes 59.2.dp.
 */
package dimensions2

import androidx.compose.ui.unit.Dp

internal data class DimensionsLarge(
  override val billItemMinHeight: Dp = DimensionsFactory.baseBillItemMinHeight * 1.85f,
  override val billItemDiscountMinWidth: Dp = DimensionsFactory.baseBillItemDiscountMinWidth * 1.85f,
) : Dimensions
