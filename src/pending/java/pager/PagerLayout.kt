/*
 * Entry point for a horizontal pager. It fills in defaults and passes everything to PagerLayout
 * with a horizontal orientation. The default fling behaviour snaps to pages: a spline decay drives
 * the fling, a spring settles it, and the snap target is computed from the state and the layout
 * direction. The default nested-scroll connection is remembered per state, so a new state gets a
 * new connection.
 */
package pager

import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Horizontal pager showing the pages of [state].
 */
@Composable
fun Pager(
    state: DefaultPagerState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    pageSize: PageSize = PageSize.Fill,
    beyondViewportPageCount: Int = 0,
    pageSpacing: Dp = 0.dp,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    flingBehavior: FlingBehavior = run {
        val snapDistance = PagerSnapDistance(0)
        val decayAnimationSpec = rememberSplineBasedDecay<Float>()
        // The visibilityThreshold of 1 lets the spring stop once it is within one unit of the
        // target offset.
        val snapAnimationSpec = spring(stiffness = 400f, visibilityThreshold = 1f)
        // Density and direction are read here because the remember lambda below is not composable.
        // They also act as its keys.
        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current
        // Rebuilt whenever the state, the animation specs or the layout environment change
        remember(state, decayAnimationSpec, snapAnimationSpec, snapDistance, density, layoutDirection) {
            val snapPositionProvider = PagerSnapPositionProvider(state, layoutDirection, 0.5f)
            val snapLayoutInfoProvider = SnapLayoutInfoProvider(state, snapPositionProvider, snapDistance)
            SnapFlingBehavior(snapLayoutInfoProvider, decayAnimationSpec, snapAnimationSpec)
        }
    },
    userScrollEnabled: Boolean = true,
    reverseLayout: Boolean = false,
    key: ((index: Int) -> Any)? = null,
    pageNestedScrollConnection: NestedScrollConnection = remember(state) {
        PagerNestedScrollConnection(state, Orientation.Horizontal)
    },
    snapPosition: SnapPosition = SnapPosition.Start,
    pageContent: @Composable PagerScope.(page: Int) -> Unit,
) {
    // verticalAlignment becomes the cross-axis alignment, because pages in a horizontal pager are
    // aligned vertically.
    PagerLayout(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        orientation = Orientation.Horizontal,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
        beyondViewportPageCount = beyondViewportPageCount,
        pageSpacing = pageSpacing,
        pageSize = pageSize,
        pageNestedScrollConnection = pageNestedScrollConnection,
        key = key,
        alignment = verticalAlignment,
        snapPosition = snapPosition,
        pageContent = pageContent,
    )
}
