/*
 * Passes two table names to the callback, billItemNoteEntity first and then textItemEntity.
 */
package app.billing2

object BillItemTablesEmitter : Function1<Function1<String, Unit>, Unit> {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("billItemNoteEntity")
        emit("textItemEntity")
    }
}
