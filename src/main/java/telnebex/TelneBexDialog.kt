/*
 * Draws the note editor as a padded column holding a title, an eight-line text field, a length
 * counter and a save and cancel row. The field is controlled, so it shows only the text the caller
 * passes back. The keyboard Done key and the save button both call saveNoteAction.
 */
package telnebex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.datepicker.ConfirmDialogContent
import app.dimens.LocalSpacing
import app.dimens.LocalExtendedTypography
import sk.aldatra.kit.feature.sale.common.R as SaleR

/**
 * Note editor. Text lives in the caller's state, and every edit goes through updateTelneBexAction.
 */
@Composable
fun TelneBexDialog(
    telneBex: String,
    saveNoteAction: () -> Unit,
    updateTelneBexAction: (String) -> Unit,
    navigateBackAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier) {
        // The medium padding here applies to every child, and the counter adds a further medium
        // inset at its end edge.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(LocalSpacing.current.medium),
        ) {
            Text(
                text = stringResource(SaleR.string.add_bill_note_text),
                style = LocalExtendedTypography.current.material.h6,
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(LocalSpacing.current.small))

            // Because value comes from the caller, an edit the caller refuses, such as one that
            // would pass 200 characters, never shows in the field.
            TextField(
                value = telneBex,
                onValueChange = { updateTelneBexAction(it) },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { saveNoteAction() }),
                maxLines = 8,
                minLines = 8,
            )

            // Counter such as "37 / 200". The 200 must match the limit enforced by updateTelneBex.
            Text(
                text = "${telneBex.length} / 200",
                style = LocalExtendedTypography.current.material.caption,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = LocalSpacing.current.medium,
                        bottom = 0.dp
                    ),
            )

            Spacer(Modifier.height(LocalSpacing.current.small))

            // onConfirm saves through the same action as the Done key, while onCancel only calls
            // navigateBackAction, which leaves without saving.
            ConfirmDialogContent(
                confirmText = stringResource(SaleR.string.save),
                onConfirm = { saveNoteAction() },
                onCancel = navigateBackAction,
            )
        }
    }
}
