/*
 * Layout callback that converts the measured pixel height to Dp using the given density. It writes
 * the result under index i in the shared map only when it grows.
 */
package app.customer

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// Keeps the largest measured height seen for each item index.
internal class WidthMeasurer(
	private val density: Density,
	private val dp: SnapshotStateMap<Int, Dp>,
	private val i: Int,
) : Function1<LayoutCoordinates, Unit> {
	override fun invoke(coordinates: LayoutCoordinates) {
		val currentHeight = with(density) { coordinates.size.height.toDp() }

		// A missing entry compares against 0, so the first positive height is stored. A later 120
		// dp replaces 100 dp, but 90 dp does not.
		if (currentHeight.value > (dp[i]?.value ?: 0f)) {
			dp[i] = currentHeight
		}
	}
}
