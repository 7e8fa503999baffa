/*
 * Sort button that switches between a top app bar icon and a labelled icon button, depending on
 * what the current composer prefers.
 */
package app.ui.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import app.R
import app.imageloader.ImageSource
import app.ui.adaptive.prefersIconButtons
import app.ui.components.IconTextButton
import app.cashier3.TopAppBarButton

@Composable
fun SortButton(onClick: () -> Unit) {
    // Both branches show the same ic_sort icon and call the same onClick; only the labelled form
    // adds text.
    if (currentComposer.prefersIconButtons()) {
        TopAppBarButton({ onClick() }, ImageSource.Factory.fromResId(R.drawable.ic_sort))
    } else {
        IconTextButton(
            icon = ImageSource.Factory.fromResId(R.drawable.ic_sort),
            onClick = onClick,
            text = stringResource(2131755702),
        )
    }
}
