package input.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.inputdialog.InputDialogContent
import app.inputdialog.ShowInputDialog
import input.requirement.InputRequirement

/** An input dialog that opens empty; [numeric] gives it the number keyboard. */
@Composable
fun InputDialog(
    title: String,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
    inputRequired: InputRequirement,
    numeric: Boolean,
) = ShowInputDialog(
    title = title,
    onCancel = onCancel,
    content = if (numeric) InputDialogContent.NUMBER else InputDialogContent.TEXT,
    onConfirm = onConfirm,
    inputRequired = inputRequired,
    enabled = true,
    text = "",
    focusRequester = remember { FocusRequester() },
)
