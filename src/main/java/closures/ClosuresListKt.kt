/*
 * Shows the paged closures list by switching on the refresh load state: a centred placeholder
 * during the first load, the lazy list once loaded, and nothing on error. ItemIdSelector keys the
 * rows so Compose keeps item state as pages shift.
 */
package closures

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.ui.components.PreviewDefaultSpacing
import ui.dividers.PaddedBox
import app.ui.components3.Header
import app.ui.components3.CenteredContent
import app.dimens.LocalSpacing

@Composable
public fun ClosuresList(
  lazyPagingItems: LazyPagingItems<ClosuresItemUiState>,
) {
  when (lazyPagingItems.loadState.refresh) {
    LoadState.Loading -> {
      CenteredContent(Modifier)
    }
    is LoadState.NotLoading -> {
      LazyColumn(
         modifier = Modifier
            .fillMaxHeight()
            .padding(LocalSpacing.current.small),
      ) {
        item(
           key = "SmallSpacer",
          ) {
          PreviewDefaultSpacing()
        }
        // This extra row sits above the items only while an earlier page is loading.
        if (lazyPagingItems.loadState.prepend == LoadState.Loading) {
          item(
             key = "PrependLoadingItem",
            ) {
            Header()
          }
        }
        items(
           count = lazyPagingItems.itemCount,
           key = lazyPagingItems.itemKey(ItemIdSelector),
           contentType = lazyPagingItems.itemContentType(),
          ) {
          // Reading by index also tells the pager which pages to fetch. A null result is a
          // placeholder that has not loaded yet, so the slot stays empty.
          val uiState: ClosuresItemUiState? = lazyPagingItems.get(
            index = it,
          )
          if (uiState != null) {
            ClosureHeader(
               title = stringResource(uiState.title),
               value = uiState.dateTime,
            )
          }
          // No divider after the last item
          if (it < lazyPagingItems.itemCount - 1) {
            PaddedBox()
          }
        }
        // This mirrors the prepend case, adding a row below the items while the next page loads.
        if (lazyPagingItems.loadState.append == LoadState.Loading) {
          item(
             key = "AppendLoadingItem",
            ) {
            Header()
          }
        }
      }
    }
    is LoadState.Error -> Unit
  }
}
