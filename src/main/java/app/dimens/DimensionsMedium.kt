/*
 * Defines the medium set of DimensionTokens. Most sizes are BaseDimensions values multiplied by
 * 1.3f, so a base of 40.dp would become 52.dp. The number keyboard height of 440.dp and the PIN
 * dot of 24.dp are fixed and match the large set exactly.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

/**
 * Badge minimum and menu item sizes are literals. Changing the 1.3f factor means editing each
 * scaled line, including the Float-times-Dp form on topAppBarHeight.
 */
data class DimensionsMedium(

    override val keyboardButtonIconSize: Dp = BaseDimensions.keyboardButtonIconSize * 1.3f,
    override val keyboardInputHeaderHeight: Dp = BaseDimensions.keyboardInputHeaderHeight * 1.3f,
    override val standardKeyboardHeight: Dp = BaseDimensions.standardKeyboardHeight * 1.3f,
    override val numberInputKeyboardHeight: Dp = 440.dp,
    override val pinDotSize: Dp = 24.dp,
    override val infoMessageIconSize: Dp = BaseDimensions.infoMessageIconSize * 1.3f,
    override val snackBarIconSize: Dp = BaseDimensions.snackBarIconSize * 1.3f,
    override val iconSize: Dp = BaseDimensions.iconSize * 1.3f,
    override val largeIconSize: Dp = BaseDimensions.largeIconSize * 1.3f,
    override val iconButtonSize: Dp = BaseDimensions.iconButtonSize * 1.3f,
    override val iconButtonBadgeMinSize: Dp = 26.dp,
    override val menuItemMinHeight: Dp = 90.dp,
    override val menuItemIconSize: Dp = 48.dp,
    override val dividerThickness: Dp = BaseDimensions.dividerThickness * 1.3f,
    override val emptyBillIconSize: Dp = BaseDimensions.emptyBillIconSize * 1.3f,
    override val articleCardHeight: Dp = BaseDimensions.articleCardHeight * 1.3f,
    override val articleCardIconSize: Dp = BaseDimensions.articleCardIconSize * 1.3f,
    override val expandedCardItemHeight: Dp = BaseDimensions.expandedCardItemHeight * 1.3f,
    override val topAppBarHeight: Dp = 1.3f * BaseDimensions.topAppBarHeight
) : DimensionTokens
