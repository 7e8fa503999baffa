package app.inputdialog

import androidx.compose.runtime.Composable
import app.datepicker.ComposeComponents

/**
 * Shows the dialog title as caption text.
 */
@Composable
internal fun ScanDialogHeaderContent(
    title: String
) = ComposeComponents.CaptionText(text = title)
