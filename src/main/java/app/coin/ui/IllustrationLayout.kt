/*
 * Measures three children, found by their IllustrationIds layoutId, with the incoming constraints
 * and places them. The main image is centered horizontally at the top, and the coin and bill texts
 * sit at fixed dp offsets from the image's left edge. The layout is as wide as the maximum width
 * and as tall as the main image.
 */
package app.coin.ui

import androidx.compose.runtime.Immutable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

@Immutable
class IllustrationLayout(
    private val gap: Dp
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val measurablesMap = buildMap {
            measurables.forEach {
                // Every child needs an IllustrationIds layoutId. Any other value fails the cast, a
                // missing id fails the !! below, and a repeated id keeps only the last child with
                // that id.
                val id = it.layoutId as IllustrationIds
                put(id, it)
            }
        }

        val gapInPx = gap.roundToPx()
        val leftTextPlaceable = measurablesMap[IllustrationIds.CoinText]!!.measure(constraints)
        val rightTextPlaceable = measurablesMap[IllustrationIds.BillText]!!.measure(constraints)
        val mainIllustrationPlaceable = measurablesMap[IllustrationIds.MainImage]!!.measure(constraints)

        return layout(
            width = constraints.maxWidth,
            height = mainIllustrationPlaceable.height
        ) {
            // This uses integer halves: a maxWidth of 1080 and an image width of 801 give 540 -
            // 400 = 140.
            val centeredImageX =
                (constraints.maxWidth / 2) - (mainIllustrationPlaceable.width / 2)

            // Texts sit at fixed offsets relative to the horizontally centered main image
            val centeredMainOffset = IntOffset(centeredImageX, 0)
            val textLeftOffset = IntOffset(
                x = centeredImageX + 512.dp.roundToPx(),
                y = 122.dp.roundToPx()
            )
            val textRightOffset = IntOffset(
                x = centeredImageX + 300.dp.roundToPx() + gapInPx,
                y = 559.dp.roundToPx()
            )

            // In right-to-left layouts, placeRelative mirrors these x positions.
            mainIllustrationPlaceable.placeRelative(centeredMainOffset)
            leftTextPlaceable.placeRelative(textLeftOffset)
            rightTextPlaceable.placeRelative(textRightOffset)
        }
    }
}
