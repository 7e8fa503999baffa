/*
 * Defines the compact set of DimensionTokens. Most sizes reuse the BaseDimensions values
 * unchanged. The number keyboard height, PIN dot, badge minimum and menu item sizes are fixed
 * literals instead.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every default can be replaced through constructor arguments or copy(). Because this is a data
 * class, two instances with the same values compare equal, so editing a default changes equality
 * with instances built earlier.
 */
data class DimensionsCompact(

    override val keyboardButtonIconSize: Dp = BaseDimensions.keyboardButtonIconSize,
    override val keyboardInputHeaderHeight: Dp = BaseDimensions.keyboardInputHeaderHeight,
    override val standardKeyboardHeight: Dp = BaseDimensions.standardKeyboardHeight,
    override val numberInputKeyboardHeight: Dp = 292.dp,
    override val pinDotSize: Dp = 16.dp,
    override val infoMessageIconSize: Dp = BaseDimensions.infoMessageIconSize,
    override val snackBarIconSize: Dp = BaseDimensions.snackBarIconSize,
    override val iconSize: Dp = BaseDimensions.iconSize,
    override val largeIconSize: Dp = BaseDimensions.largeIconSize,
    override val iconButtonSize: Dp = BaseDimensions.iconButtonSize,
    override val iconButtonBadgeMinSize: Dp = 20.dp,
    override val menuItemMinHeight: Dp = 80.dp,
    override val menuItemIconSize: Dp = 56.dp,
    override val dividerThickness: Dp = BaseDimensions.dividerThickness,
    override val emptyBillIconSize: Dp = BaseDimensions.emptyBillIconSize,
    override val articleCardHeight: Dp = BaseDimensions.articleCardHeight,
    override val articleCardIconSize: Dp = BaseDimensions.articleCardIconSize,
    override val expandedCardItemHeight: Dp = BaseDimensions.expandedCardItemHeight,
    override val topAppBarHeight: Dp = BaseDimensions.topAppBarHeight
) : DimensionTokens
