/*
 * Reads and writes printerEntity through the SQLDelight driver. printers() builds a Query whose
 * execute runs the select, maps each row with mapPrinter and registers its listeners on
 * printerEntity. Every write runs its statement and then calls notifyQueries, emitting
 * printerEntity so those listening queries run again. The companion holds one statement identifier
 * per statement, plus the row mapper that turns the stored text and numbers back into a
 * PrinterEntity.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of printerEntity. usage_modes is stored as comma-separated numbers and active as 1
 * or 0.
 */
class PrinterQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /** Every stored printer, active or not. */
    fun printers(): Query<PrinterEntity> = object : Query<PrinterEntity>(::mapPrinter) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(PRINTERS, "SELECT * FROM printerEntity", mapper, 0)

        override fun addListener(listener: Query.Listener) {
            driver.addListener("printerEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("printerEntity", listener = listener)
        }

        override fun toString(): String = "Printer.sq:printers"
    }

    fun deactivatePrinters() {
        // Sets active to 0 on every row but keeps the printers stored. Of the writes here, only
        // insertPrinter sets active again.
        driver.execute(DEACTIVATE, "UPDATE printerEntity SET active = 0", 0)
        notifyQueries(DEACTIVATE) { emit -> emit("printerEntity") }
    }

    /** A printer with the same id is replaced. */
    fun insertPrinter(
        id: Long,
        printer_number: Int,
        name: String,
        usage_modes: List<Int>?,
        protocol: Int?,
        ip_address: String?,
        port: Int?,
        active: Boolean?,
    ) {
        driver.execute(
            INSERT,
            """
            |INSERT OR REPLACE INTO printerEntity(id, printer_number, name, usage_modes, active, protocol, ip_address, port)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(),
            8
        ) {
            bindLong(0, id)
            bindLong(1, printer_number.toLong())
            bindString(2, name)
            // A usage_modes of listOf(1, 3) is stored as "1,3". An empty list is stored as an
            // empty string, and null as NULL.
            bindString(3, usage_modes?.joinToString(","))
            bindBoolean(4, active)
            bindLong(5, protocol?.toLong())
            bindString(6, ip_address)
            bindLong(7, port?.toLong())
        }
        notifyQueries(INSERT) { emit -> emit("printerEntity") }
    }

    fun updatePrinterAddress(ip_address: String?, port: Int?, id: Long) {
        // Changes only the address columns of the row with this id. An id with no row changes
        // nothing, though listeners are still notified.
        driver.execute(UPDATE_ADDRESS, "UPDATE printerEntity SET ip_address = ?, port = ? WHERE id = ?", 3) {
            bindString(0, ip_address)
            bindLong(1, port?.toLong())
            bindLong(2, id)
        }
        notifyQueries(UPDATE_ADDRESS) { emit -> emit("printerEntity") }
    }

    fun updateProtocol(protocol: Int?, id: Long) {
        driver.execute(UPDATE_PROTOCOL, "UPDATE printerEntity SET protocol = ? WHERE id = ?", 2) {
            bindLong(0, protocol?.toLong())
            bindLong(1, id)
        }
        notifyQueries(UPDATE_PROTOCOL) { emit -> emit("printerEntity") }
    }

    private companion object {
        const val PRINTERS = 1_720_310_401
        const val DEACTIVATE = 1_720_310_402
        const val INSERT = 1_720_310_403
        const val UPDATE_ADDRESS = 1_720_310_404
        const val UPDATE_PROTOCOL = 1_720_310_405

        /**
         * Reads columns by position in table order, and printer_number is narrowed back to Int.
         * For usage_modes, "1,3" becomes listOf(1, 3) and pieces that are not integers are
         * dropped, so an empty string gives an empty list.
         */
        fun mapPrinter(cursor: SqlCursor) = PrinterEntity(
            id = cursor.getLong(0)!!,
            printer_number = cursor.getLong(1)!!.toInt(),
            name = cursor.getString(2)!!,
            usage_modes = cursor.getString(3)?.split(",")?.mapNotNull { it.toIntOrNull() },
            active = cursor.getBoolean(4),
            protocol = cursor.getLong(5)?.toInt(),
            ip_address = cursor.getString(6),
            port = cursor.getLong(7)?.toInt(),
        )
    }
}
