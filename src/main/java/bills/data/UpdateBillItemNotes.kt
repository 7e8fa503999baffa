/*
 * Inserts every given bill item note inside one transaction, so a failure part way through leaves
 * none of them written.
 */
package bills.data

import app.billing2.BillItemNoteEntity

internal class UpdateBillItemNotes(
    private val dataSource: BillRepository,
    private val notes: ArrayList<BillItemNoteEntity>
) {
    fun execute() {
        dataSource.database.transaction(noEnclosing = false) {
            notes.forEach { note -> dataSource.database.billItemNoteQueries.insert(note) }
        }
    }
}
