/*
 * Shows the dialog title as caption text through CaptionText.
 */
package app.inputdialog

import androidx.compose.runtime.Composable
import app.datepicker.CaptionText

@Composable
internal fun ScanDialogHeaderContent(
    title: String
) = CaptionText(text = title)
