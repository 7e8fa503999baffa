/*
 * Shows two PrimaryButton entries, each with a string label and a painter icon. Clicking either
 * one calls onAction with Barcode.FAKE.
 */
package app.articles.pager

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import res.ids.R

@Composable
internal fun ActionButtons(onAction: (Barcode) -> Unit) {
    PrimaryButton(
        stringResource(id = R.string.scan_images),
        painterResource(id = 2131165483),
    ) { onAction(Barcode.FAKE) }
    PrimaryButton(
        stringResource(id = R.string.take_picture),
        painterResource(id = 2131165400),
    ) { onAction(Barcode.FAKE) }
}
