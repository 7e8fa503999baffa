/*
 * Holds the base sizes and picks the dimension set for the current window size class. Compact uses
 * the base values, while medium scales them by 1.3 and large by 1.85.
 */
package dimensions2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.common.presentation.WindowSize
import app.common.presentation.windowSize

internal object DimensionsFactory {
  val baseBillItemMinHeight: Dp = 32.dp
  val baseBillItemDiscountMinWidth: Dp = 52.dp

  @Composable
  fun rememberDimensions(): Dimensions {
    return when (windowSize()) {
      WindowSize.COMPACT -> DimensionsCompact()
      WindowSize.MEDIUM -> DimensionsMedium()
      WindowSize.LARGE -> DimensionsLarge()
    }
  }
}
