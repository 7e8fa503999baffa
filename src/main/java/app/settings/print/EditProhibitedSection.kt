/*
 * Renders a single SwitchItem bound to editProhibited and labelled with the label_edit_prohibited
 * string. Its Boolean callback is forwarded to onDocumentEditProhibitedChange.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.compose.SwitchItem

@Composable
fun EditProhibitedSection(editProhibited: Boolean, onDocumentEditProhibitedChange: (Boolean) -> Unit) {
    SwitchItem(editProhibited, stringResource(R.string.label_edit_prohibited), onDocumentEditProhibitedChange)
}
