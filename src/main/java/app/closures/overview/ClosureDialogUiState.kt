package app.closures.overview

import app.closures.model.ClosureType
import app.layout.ReportLine

/** The closure shown for printing on the overview: its type and its report lines. */
data class ClosureDialogUiState(
    val type: ClosureType,
    val lines: List<ReportLine>,
)
