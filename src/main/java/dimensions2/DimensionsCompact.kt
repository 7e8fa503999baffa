/*
 * Dimension set for compact windows that uses the unscaled base sizes from DimensionsFactory as
 * defaults.
 */
package dimensions2

import androidx.compose.ui.unit.Dp

internal data class DimensionsCompact(
  override val billItemMinHeight: Dp = DimensionsFactory.baseBillItemMinHeight,
  override val billItemDiscountMinWidth: Dp = DimensionsFactory.baseBillItemDiscountMinWidth,
) : Dimensions
