/*
 * Top app bar whose title fills the document number, or an empty string when there is no document,
 * into a string resource; the back button gets a remembered RetryClickAction built from onAction,
 * and TopBarContent fills the actions slot.
 */
package distribution.document

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.navigation.BackButton

@Composable
fun DetailScreen(
    state: DistributionDocumentScreenUiState,
    onAction: (DocumentAction) -> Unit,
) {
    TopAppBar(
        title = { Text(stringResource(R.string.documentLoadingFormat, state.document?.documentNumber.orEmpty())) },
        navigationIcon = { BackButton(onClick = remember(onAction) { RetryClickAction(onAction) }) },
        actions = { TopBarContent(onAction) },
    )
}
