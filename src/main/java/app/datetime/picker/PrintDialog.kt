/*
 * Entry point for the print preview: wraps the content in DialogContainer and forwards all its
 * arguments to PrintDialogLambda.
 */
package app.datetime.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dialog.DialogContainer
import app.layout.ReportLine
import app.print.PrintType

@Composable
fun PrintDialog(
    type: PrintType,
    textCommands: List<ReportLine>,
    onPrint: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    DialogContainer {
        // Arguments are passed by position, and onCancel comes before onPrint here, unlike in this
        // function's own signature, so swapping them would still compile.
        PrintDialogLambda(
            modifier,
            type,
            onCancel,
            onPrint,
            textCommands
        )
    }
}
