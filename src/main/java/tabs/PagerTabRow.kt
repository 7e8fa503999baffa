package tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.navigation.BackButton
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

/**
 * The documents hub's top bar: the back arrow and the title of the page that the pager shows; a
 * tap on the title runs [onTabClick].
 */
@Composable
fun PagerTabRow(
    pages: List<DocumentListPagerPage>,
    pagerState: PagerState,
    onTabClick: () -> Unit,
    onBack: () -> Unit,
) {
    TopAppBar(
        title = {
            pages.getOrNull(pagerState.currentPage)?.let { page ->
                Text(text = stringResource(page.title), modifier = Modifier.clickable(onClick = onTabClick))
            }
        },
        navigationIcon = { BackButton(onClick = onBack) },
    )
}
