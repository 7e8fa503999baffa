package sale.marking.overview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.articles.events.ArticleEvent
import fenrotec.ElreTroAction
import fenrotec.ElreTroUiState
import marking.MarkingOverviewUiState
import app.summary.ArticleListContent
import sale.overview.DispatchRetryLambda
import sale.overview.StringActionForwarder2
import sale.overview.StringEventForwarder
import sale.overview.StringEventHandler
import ti.PagePosition
import ti.ScrollToPage

/**
 * The sale screen's lower pane. While the bill is being split it lists the items to move (a tap moves
 * one to the new bill); otherwise the pager of the PLU keypad, the catalogue and the scanner:
 * a tap on an article adds it, on a group opens it, a long press asks for the article's details.
 */
@Composable
fun MarkingOverviewScreen(
    state: MarkingOverviewUiState,
    onAction: (ArticleEvent) -> Unit,
    onClick: ElreTroUiState,
    onOpen: (ElreTroAction) -> Unit,
    tableName: String?,
    modifier: Modifier = Modifier,
    isBillNotEmpty: Boolean = false,
    scrollToPage: ScrollToPage = ScrollToPage(PagePosition.FAVORITES),
    onPageSelected: (PagePosition) -> Unit = {},
) {
    Column(modifier) {
        tableName?.let { Text(it, Modifier.padding(8.dp), style = MaterialTheme.typography.caption) }
        if (onClick.isElreTroInProgress) {
            LazyColumn {
                items(onClick.itemsToSplit) { item ->
                    Text(
                        "${item.title} ${item.quantityFormatted}",
                        Modifier.fillMaxWidth().clickable { onOpen(ElreTroAction.MoveBillItemToNewBill(item.billItemId)) }.padding(12.dp),
                    )
                }
            }
            return@Column
        }
        // The pager of the first commit: the PLU keypad (its text goes to the view model as the
        // marking input), the catalogue (its top level, then the chosen group's subgroups and
        // articles) and the scanner; the view model keeps the page.
        ArticleListContent(
            articlesWithGroups = (state.quareNex + state.articlesWithGroups + state.articlesWithoutGroups).distinctBy { it.key },
            onArticleItemClick = { onAction(ArticleEvent.ArticleClicked(it)) },
            onArticleItemLongClick = { onAction(ArticleEvent.ArticleLongClicked(it)) },
            scrollToBottomPagerPage = scrollToPage,
            onBottomPagerPageSelected = onPageSelected,
            onKeyboardInputConfirm = StringEventHandler(onAction),
            onKeyboardInputChange = StringEventForwarder(onAction),
            onKeyboardResetDone = DispatchRetryLambda(onAction),
            onKeyboardInputDoubleConfirm = StringActionForwarder2(onAction),
            isEnabled = state.resetKeyboard,
        )
    }
}
