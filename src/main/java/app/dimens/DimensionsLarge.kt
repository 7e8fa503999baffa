/*
 * Defines the large set of DimensionTokens. Most sizes are BaseDimensions values multiplied by
 * 1.85f, so a base of 40.dp would become 74.dp. The number keyboard height, PIN dot, badge minimum
 * and menu item sizes are fixed literals and do not follow that factor.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

/**
 * topAppBarHeight is written as Float times Dp, which needs the imported times operator; it gives
 * the same result as the Dp-times-Float form used on the other lines. A base that changes in
 * BaseDimensions moves every scaled default here.
 */
data class DimensionsLarge(

    override val keyboardButtonIconSize: Dp = BaseDimensions.keyboardButtonIconSize * 1.85f,
    override val keyboardInputHeaderHeight: Dp = BaseDimensions.keyboardInputHeaderHeight * 1.85f,
    override val standardKeyboardHeight: Dp = BaseDimensions.standardKeyboardHeight * 1.85f,
    override val numberInputKeyboardHeight: Dp = 440.dp,
    override val pinDotSize: Dp = 24.dp,
    override val infoMessageIconSize: Dp = BaseDimensions.infoMessageIconSize * 1.85f,
    override val snackBarIconSize: Dp = BaseDimensions.snackBarIconSize * 1.85f,
    override val iconSize: Dp = BaseDimensions.iconSize * 1.85f,
    override val largeIconSize: Dp = BaseDimensions.largeIconSize * 1.85f,
    override val iconButtonSize: Dp = BaseDimensions.iconButtonSize * 1.85f,
    override val iconButtonBadgeMinSize: Dp = 34.dp,
    override val menuItemMinHeight: Dp = 150.dp,
    override val menuItemIconSize: Dp = 80.dp,
    override val dividerThickness: Dp = BaseDimensions.dividerThickness * 1.85f,
    override val emptyBillIconSize: Dp = BaseDimensions.emptyBillIconSize * 1.85f,
    override val articleCardHeight: Dp = BaseDimensions.articleCardHeight * 1.85f,
    override val articleCardIconSize: Dp = BaseDimensions.articleCardIconSize * 1.85f,
    override val expandedCardItemHeight: Dp = BaseDimensions.expandedCardItemHeight * 1.85f,
    override val topAppBarHeight: Dp = 1.85f * BaseDimensions.topAppBarHeight
) : DimensionTokens
