package command.batch

import app.layout.ReportLine
import app.table.TableBuilder

class CommandBatch: TableBuilder {
    private val _commands = mutableListOf<ReportLine>()
    val commands: List<ReportLine>
        get() = _commands

    /**
     * Appends in place and returns this same batch, so chained plus calls accumulate.
     */
    override operator fun plus(command: ReportLine): CommandBatch {
        _commands += command
        return this
    }
}
