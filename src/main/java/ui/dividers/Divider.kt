/*
 * Draws a thin vertical rule. It is a box that fills the available height, is as wide as the
 * thickness in dp, and is filled with a neutral colour by default.
 */
package ui.dividers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors

@Composable
fun Divider(
    modifier: Modifier = Modifier,
    color: Color = LocalExtendedColors.current.neutral30,
    thickness: Float = 0.5f
){
    // The caller's modifier comes first in the chain, so any limits it sets bound the height and
    // width given here.
    Box(
        modifier = modifier
            .fillMaxHeight(1f)
            .width(thickness.dp)
            .background(color, RectangleShape)
    )
}
