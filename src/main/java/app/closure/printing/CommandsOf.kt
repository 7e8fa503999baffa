package app.closure.printing

import app.layout.ReportLine
import app.table.TableBuilder
import command.batch.CommandBatch

/**
 * Runs [build] on a new command batch and adds the lines that it wrote, in order.
 */
fun MutableList<ReportLine>.commandsOf(build: (TableBuilder) -> Unit) {
    addAll(CommandBatch().also(build).commands)
}
