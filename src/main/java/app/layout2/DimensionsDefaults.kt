/*
 * Holds the base layout sizes and picks a Dimensions set from the window size class. The large set
 * uses these values unchanged, while the medium and small sets scale every one of them down.
 */
package app.layout2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DimensionsDefaults {
    val categoryItemHeight: Dp = 142.dp
    val billItemMinHeight: Dp = 56.dp
    /**
     * Derived from billItemMinHeight, so the button size stays equal to the row's minimum height
     * (56.dp here).
     */
    val billItemButtonSize: Dp = billItemMinHeight
    val billItemIconSize: Dp = 40.dp
    val articleItemHeight: Dp = 160.dp
    val articleImageHeight: Dp = 80.dp
    val quantityButtonSize: Dp = 42.dp
    val quantityButtonIconSize: Dp = 24.dp
    val quantityContainerHeight: Dp = quantityButtonSize
    val checkoutIllustrationIconHeight: Dp = 200.dp
    val paymentIllustrationIconHeight: Dp = 450.dp
    val headerHeight: Dp = 66.dp

    @Composable
    fun rememberDimensions(): Dimensions {
        // The when has one branch per ScreenSize value and no else, so a new enum value will not
        // compile until it gets a branch. Each call builds a fresh Dimensions instance.
        val screenSize = getWindowSizeClass()
        return when (screenSize) {
            ScreenSize.SMALL -> DimensionsSmall()
            ScreenSize.MEDIUM -> DimensionsMedium()
            ScreenSize.LARGE -> DimensionsLarge()
        }
    }
}
