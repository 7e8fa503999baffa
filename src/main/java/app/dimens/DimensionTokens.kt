package app.dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes that change with the window size class; Theme provides one set through
 * LocalDimensions.
 */
interface DimensionTokens {
    val keyboardButtonIconSize: Dp
    val keyboardInputHeaderHeight: Dp
    val standardKeyboardHeight: Dp
    val numberInputKeyboardHeight: Dp
    val pinDotSize: Dp
    val infoMessageIconSize: Dp
    val snackBarIconSize: Dp
    val iconSize: Dp
    val largeIconSize: Dp
    val iconButtonSize: Dp
    val iconButtonBadgeMinSize: Dp
    val menuItemMinHeight: Dp
    val menuItemIconSize: Dp
    val dividerThickness: Dp
    val emptyBillIconSize: Dp
    val articleCardHeight: Dp
    val articleCardIconSize: Dp
    val expandedCardItemHeight: Dp
    val topAppBarHeight: Dp

    /** An icon element's size (ReasonIcons); it follows iconSize. */
    val elementSize: Dp get() = iconSize

    /** The padding around a dialog's keyboard (PinInputCard). */
    val screenPadding: Dp get() = 16.dp

    /** The height of a row of dots (DotIndicator, the entered PIN or password); it follows pinDotSize. */
    val indicatorHeight: Dp get() = pinDotSize

    /** The narrowest column of a grid that fits as many columns as it can (ResponsiveGrid). */
    val minColumnWidth: Dp get() = 100.dp

    /** The padding inside a card (ActionBar); it follows screenPadding. */
    val cardPadding: Dp get() = screenPadding

    /** The height of an input screen's keyboard; it follows standardKeyboardHeight. */
    val keyboardHeight: Dp get() = standardKeyboardHeight

    /** A large icon (the cashier bar's preview icon); it follows largeIconSize. */
    val large: Dp get() = largeIconSize

    /** The height of a number input with its keyboard (the settings' number dialog). */
    val inputHeight: Dp get() = keyboardInputHeaderHeight + numberInputKeyboardHeight

    /** The side of a button in the cashier bar; it follows iconButtonSize. */
    fun itemSize(): Dp = iconButtonSize

    /** The height of a bar of fixed height (the checkout's price bar); it follows topAppBarHeight. */
    val barHeight: Dp get() = topAppBarHeight

    /** The height of a top bar's content, without the bar's two extra-small spacings. */
    fun barContentHeight(): Dp = topAppBarHeight - 8.dp

    /** The width of a button of the sale overview's toolbar (SummaryCard); it follows articleCardHeight. */
    val toolbarVerticalIconButtonSize: Dp get() = articleCardHeight

    /** The height of a payment type's tile and of the toolbar's buttons; it follows articleCardHeight. */
    val paymentTypeItemHeight: Dp get() = articleCardHeight

    companion object {
        /** The dimensions that Theme provides for the current window size. */
        @Composable
        fun dimensionsFor(): DimensionTokens = LocalDimensions.current
    }
}

typealias Dimensions = DimensionTokens

/**
 * The compact sizes, which the medium and large classes scale.
 */
object BaseDimensions {
    val keyboardButtonIconSize: Dp = 24.dp
    val keyboardInputHeaderHeight: Dp = 56.dp
    val standardKeyboardHeight: Dp = 240.dp
    val infoMessageIconSize: Dp = 48.dp
    val snackBarIconSize: Dp = 24.dp
    val iconSize: Dp = 24.dp
    val largeIconSize: Dp = 32.dp
    val iconButtonSize: Dp = 40.dp
    val dividerThickness: Dp = 1.dp
    val emptyBillIconSize: Dp = 64.dp
    val articleCardHeight: Dp = 72.dp
    val articleCardIconSize: Dp = 32.dp
    val expandedCardItemHeight: Dp = 48.dp
    val topAppBarHeight: Dp = 56.dp
}
