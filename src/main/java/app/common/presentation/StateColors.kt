package app.common.presentation

import androidx.compose.ui.graphics.Color

/** One colour for each state of a control, as rememberAnimatedStyle picks them. */
class StateColors(
    val default: Color,
    val hovered: Color,
    val pressed: Color,
    val disabled: Color
)
