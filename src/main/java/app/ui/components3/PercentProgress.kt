/*
 * Shows a determinate circular indicator with the percentage written at its center, colored and
 * styled from the app's extended theme locals.
 */
package app.ui.components3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

/**
 * [PercentProgress] составной Composable, отображающий круговой индикатор загрузки
 * с указанием процента в центре круга
 *
 * @param percent Процент загрузки, который будет отображён в центре [Text]
 */
@Composable
fun PercentProgress(
    modifier: Modifier = Modifier,
    percent: Int,
    size: Dp = 48.dp,
    strokeWidth: Dp = 4.dp
) {
    val extendedColor = LocalExtendedColors.current
    val extendedTypography = LocalExtendedTypography.current

    // The outer Box and the indicator share the same size, so the centered Text lands in the
    // middle of the ring.
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        // The ring fill is percent divided by 100 as a float, so 45 gives 0.45, just under half
        // the circle.
        CircularProgressIndicator(
            modifier = Modifier.size(size),
            color = extendedColor.material.primary,
            strokeWidth = strokeWidth,
            progress = percent.toFloat() / 100
        )
        Text(text = "$percent%", style = extendedTypography.body5)
    }
}
