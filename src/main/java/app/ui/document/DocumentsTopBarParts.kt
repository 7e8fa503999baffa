/*
 * Holds two pieces of the documents screen's top bar: a download action that picks its look from
 * the device, and the header text of the sort dialog. Neither keeps any state; both read their
 * strings and spacing from the current composition.
 */
package app.ui.document

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.cashier3.TopAppBarButton
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.ui.adaptive.prefersIconButtons
import app.ui.components.IconTextButton

/** The distribution top bar's download button, drawn as SortButton draws the sort one. */
object ActionButtons {
    @Composable
    fun ClickableButton(onClick: () -> Unit) {
        // prefersIconButtons is asked of the current composer, so each recomposition can switch
        // between the two looks; both branches show the same download icon and call the same
        // onClick.
        if (currentComposer.prefersIconButtons()) {
            // The compact form is an icon with no text.
            TopAppBarButton({ onClick() }, ImageSource.Factory.fromResId(R.drawable.ic_download))
        } else {
            // The wider form shows the icon together with its download label.
            IconTextButton(
                icon = ImageSource.Factory.fromResId(R.drawable.ic_download),
                onClick = onClick,
                text = stringResource(R.string.download_text),
            )
        }
    }
}

/** The sort dialog's header (StateContent). */
val sortHeader: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.documents_sort),
        modifier = Modifier.padding(LocalSpacing.current.medium),
        style = MaterialTheme.typography.h6,
    )
}
