/*
 * Passes the single table name articleSetItemEntity to the given callback.
 */
package app.billing2

object ArticleSetItemTableEmitter : Function1<Function1<String, Unit>, Unit> {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("articleSetItemEntity")
    }
}
