/*
 * Fills its available space with the theme background and puts Label in the middle, both
 * vertically and horizontally.
 */
package app.ui.components3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.dimens.LocalExtendedColors

@Composable
fun CenteredContent(modifier: Modifier) {
    val extendedColor = LocalExtendedColors.current

    // Caller modifiers come first, so any padding they add sits outside the painted background,
    // and fillMaxSize then takes all the space that is left.
    Column(
        modifier = modifier
            .background(color = extendedColor.material.background, shape = RectangleShape)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Label()
    }
}
