package ui.closure

import app.layout.ReportLine
import app.print.PrintType

/**
 * A closure shown in a dialog before it is printed: which report it is and its lines.
 */
data class PrintDialogState(
    val type: PrintType,
    val lines: List<ReportLine>,
)
