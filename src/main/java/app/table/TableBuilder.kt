/*
 * Contract for adding one report line and returning a command batch.
 */
package app.table

import app.layout.ReportLine
import command.batch.CommandBatch

interface TableBuilder {
    fun add(line: ReportLine): CommandBatch
}
