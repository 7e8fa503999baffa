/*
 * Shows the screen's items as a lazy list of DataCards followed by an empty spacer, and scrolls
 * the selected item toward the vertical middle of the list. The list's height and one card's
 * height are measured in pixels during layout and stored in remembered float states. Because the
 * scroll effect is keyed on both, it reruns once they are known. Tapping a card reports that
 * card's coinValue through onCoinValueClick.
 */
package ke

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.common.presentation.DataCard
import gallatro.GallaTroScreenUiState

@Composable
fun GallaTroItemsList(
    state: GallaTroScreenUiState,
    contentPaddingHorizontal: Dp,
    navAndStatusBarHeights: Dp,
    onCoinValueClick: (Double) -> Unit
) {
    val listState = rememberLazyListState()

    // Both heights stay 0 until the first layout pass; the scroll below waits until they are set
    // before computing its offset.
    val lazyColumnHeight = remember { mutableFloatStateOf(0f) }
    val itemHeight = remember { mutableFloatStateOf(0f) }

    val contentPadPx = with(LocalDensity.current) { contentPaddingHorizontal.toPx() }

    LazyColumn(
        state = listState,
        modifier = Modifier.onGloballyPositioned { coordinates ->
            lazyColumnHeight.floatValue = coordinates.size.height.toFloat()
        }
    ) {
        items(
            count = state.items.size,
        ) { index ->

            val item = state.items[index]
            // Measures only while the item height is still 0. Once the first card reports, later
            // cards get a plain Modifier, so every card is treated as having the first measured
            // height.
            val columnModifier = if (itemHeight.floatValue == 0f) {
                Modifier.onGloballyPositioned { coordinates ->
                    if (itemHeight.floatValue == 0f) {
                        itemHeight.floatValue = coordinates.size.height.toFloat()
                    }
                }
            } else Modifier

            DataCard(
                modifier = columnModifier,
                data = item,
                selected = item == state.currentlySelectedItem,
                onClick = { onCoinValueClick(item.coinValue) }
            )
        }

        item {
            Spacer(modifier = Modifier.height(navAndStatusBarHeights))
        }
    }

    // Scrolls only when the selection or the measured heights change, not on every recomposition.
    state.currentlySelectedItem?.let { item ->
        LaunchedEffect(item, lazyColumnHeight.floatValue, itemHeight.floatValue) {
            if (lazyColumnHeight.floatValue == 0f || itemHeight.floatValue == 0f) return@LaunchedEffect
            // Worked example: a 1000px list, 32px padding and 200px cards give (1000 - 32 - 200) /
            // 2 = 384, so scrollToItem gets offset -384 for the first index equal to the selected
            // item.
            val itemIndex = state.items.indexOf(item)
            // Scroll so that the selected item ends up vertically centered
            listState.scrollToItem(
                index = itemIndex,
                scrollOffset = -(((lazyColumnHeight.floatValue - contentPadPx - itemHeight.floatValue) / 2f).toInt())
            )
        }
    }
}
