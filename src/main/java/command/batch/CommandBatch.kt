package command.batch

import app.layout.ReportLine
import app.table.TableBuilder

class CommandBatch: TableBuilder {
    private val _commands = mutableListOf<ReportLine>()
    val commands: List<ReportLine>
        get() = _commands

    /**
     * Appends in place and returns this same batch, so chained add calls accumulate.
     */
    override fun add(command: ReportLine): CommandBatch {
        _commands += command
        return this
    }
}
