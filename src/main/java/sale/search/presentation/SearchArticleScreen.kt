/*
 * Shows an article search screen: a top bar with a close button, a query field, then an empty
 * state or a result list. SearchArticleScreen wires a Hilt view model's results flow and handlers
 * into SearchArticleScreenContent, which is stateless and only calls them back. Typed text goes
 * out through onQueryChange, and new results come back through the collected flow. Clicks on
 * results and on the close button are passed to the view model, which sends the screen's single
 * result.
 */
package sale.search.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.provider.articles.Article
import app.search.ui.SearchEmptyState
import app.search.ui.SearchField
import app.search.ui.SearchResultItemUiState
import app.search.ui.SearchResultList
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.ui.buttons.CloseButton
import app.ui.topbar.AppTopBar

@Composable
fun SearchArticleScreen(viewModel: SearchArticleViewModel = hiltViewModel()) {
    // The results start as null until the flow first emits, so the content can tell "not searched
    // yet" apart from "no matches".
    val results by viewModel.results.collectAsState(initial = null)
    SearchArticleScreenContent(
        viewModel.queryUpdater,
        results,
        viewModel.articleClickHandler,
        viewModel.cancelHandler,
    )
}

@Composable
fun SearchArticleScreenContent(
    onQueryChange: (String) -> Unit,
    results: List<SearchResultItemUiState<Article>>?,
    onArticleClick: (Article) -> Unit,
    onCancel: () -> Unit,
) {
    // The close button in the navigation slot calls onCancel directly.
    Scaffold(
        topBar = {
            AppTopBar(
                backgroundColor = LocalExtendedColors.current.material.primary,
                title = stringResource(2131756524),
                navigationIcon = { CloseButton(onClick = onCancel) },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Every text change is forwarded at once; any waiting between keystrokes happens in
            // the view model, not here.
            SearchField(
                modifier = Modifier.padding(LocalSpacing.current.small).fillMaxWidth(),
                placeholder = stringResource(2131755724),
                onValueChange = { onQueryChange(it) },
            )
            // No list before the first search result arrives
            if (results != null) {
                // A non-null empty list means a search finished with no matches, so a message is
                // shown instead of an empty list.
                if (results.isEmpty()) {
                    SearchEmptyState(message = stringResource(2131756225))
                } else {
                    // A click passes the item's onRecompose value to onArticleClick only when it
                    // is non-null; a null value makes the click do nothing.
                    SearchResultList(
                        results,
                        { item -> item.onRecompose?.let(onArticleClick) },
                        Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}
