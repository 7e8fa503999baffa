/*
 * Declares the sizes that each window-size dimension set must supply.
 */
package dimensions2

import androidx.compose.ui.unit.Dp

interface Dimensions {
  val billItemMinHeight: Dp
  val billItemDiscountMinWidth: Dp
}
