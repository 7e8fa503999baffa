/*
 * Places the print content on a Surface and passes the caller's modifier both to that Surface and
 * on into the content.
 */
package app.datetime.picker

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.layout.ReportLine
import app.print.PrintType

@Composable
internal fun PrintDialogLambda(
    modifier: Modifier,
    type: PrintType,
    onCancel: () -> Unit,
    onPrint: () -> Unit,
    textCommands: List<ReportLine>
) {
    Surface(
        modifier = modifier
    ) {
        PrintContentLambda(type, onPrint, onCancel, textCommands, modifier)
    }
}
