/*
 * Three full-width buttons stacked in a column with spacers between them, each sending one
 * ResolutionChoice to the shared handler. The button labelled cancel sends Cancel, the primary
 * button labelled retry sends Merge, and the secondary button labelled dismiss sends Replace.
 */
package app.ui.document

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.components2.outlinedTextButton as OutlinedTextButton
import app.ui.components2.StyledTextButton
import app.ui.spacing.ButtonSpacer
import androidx.compose.material.MaterialTheme
import distribution.overview.ActionHandlerReference

@Composable
fun ResultActions(state: ActionHandlerReference) {
    Column {
        // Each callback is remembered with the handler as its key, so recomposition reuses the
        // same callback objects until a different handler arrives.
        OutlinedTextButton(modifier = Modifier.fillMaxWidth(),text = stringResource(R.string.cancel),onClick = remember(state) { RetryAction(state) }
        )

        ButtonSpacer()

        StyledTextButton(modifier = Modifier.fillMaxWidth(),text = stringResource(R.string.retry),backgroundColor = MaterialTheme.colors.primary,onClick = remember(state) { DismissAction(state) }
        )

        ButtonSpacer()

        StyledTextButton(modifier = Modifier.fillMaxWidth(),text = stringResource(R.string.dismiss),backgroundColor = MaterialTheme.colors.secondary,onClick = remember(state) { CancelAction(state) }
        )
    }
}
