package app.catalog.scroll

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.dimens.LocalExtendedColors

/**
 * A function to create a button to scroll to
 * the top or buttom of the list.
 *
 *
 * @param direction A direction of scroll.
 * @param modifier A modifier
 * @param contentPadding Space between this button and the LazyList's border.
 *
 * @param listState Associated LazyListState to the LazyList, to navigate to index 0 or to totalItemsCount - 1 (last element).
 * @param scope A coroutine scope.
 */
@Composable
fun AnimatedScrollActionButton(
    direction: ScrollDirection,
    listState: LazyListState,
    modifier: Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    scope: CoroutineScope = rememberCoroutineScope()
) {
    val scrollDirection = direction
    // 1. Derive whether it is possible to scroll further
    val canScroll by remember {
        // derivedStateOf makes the button recompose only when the flag flips, not on every scroll
        // offset change. remember has no keys, so it keeps the listState and scrollDirection from
        // the first composition.
        derivedStateOf {
            when (scrollDirection) {
                ScrollDirection.Up -> listState.canScrollBackward
                ScrollDirection.Down -> listState.canScrollForward
            }
        }
    }

    // 2. Define animation offsets
    val offsetDirection = if (scrollDirection == ScrollDirection.Up) -1 else 1

    // 3. Logic for scrolling action
    val targetIndex =
        when (scrollDirection) {
            ScrollDirection.Up -> 0
            ScrollDirection.Down -> {
                // We're subtracting -1 because array accessor [] starts from 0
                val total = listState.layoutInfo.totalItemsCount

                // An empty list gives 0 rather than -1, so animateScrollToItem never gets a
                // negative index. With 10 items the target is 9.
                if (total > 0) total - 1 else 0
            }

        }

    // animateScrollToItem suspends, so the click handler only starts it in scope. targetIndex is
    // the value from the latest composition.
    val scrollAction: () -> Unit = {
        scope.launch {
            listState.animateScrollToItem(index = targetIndex)
        }
    }

    // 4. Select Icon
    val icon =
        when (scrollDirection) {
            // Down is the only other value, so it takes the down arrow.
            ScrollDirection.Up -> R.drawable.arrow_up_60dp
            else -> R.drawable.arrow_down_60dp
        }

    // offsetDirection sets where the slide starts and ends. For Up, the button enters from one
    // full height above and leaves upward. For Down, it enters from below and leaves downward.
    AnimatedVisibility(
        modifier = modifier,
        visible = canScroll,
        enter =
            fadeIn(initialAlpha = 0f) +
                    expandVertically() +
                    slideInVertically(initialOffsetY = { it * offsetDirection }),
        exit =
            fadeOut() +
                    shrinkVertically() +
                    slideOutVertically(targetOffsetY = { it * offsetDirection })
    ) {

        FloatingActionButton(
            onClick = scrollAction,
            modifier = Modifier
                .padding(contentPadding)
                .size(120.dp),
            backgroundColor = LocalExtendedColors.current.material.primary,
            contentColor = LocalExtendedColors.current.material.onPrimary
        ) {
            androidx.compose.material.Icon(
                painter = androidx.compose.ui.res.painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
        }
    }
}
