/*
 * Passes "articleSetItemEntity" to the given callback once and discards whatever it returns.
 */
package app.billing2

object ArticleSetItemEmitter : (Function1<Any?, Any?>) -> Unit {
    override fun invoke(emit: Function1<Any?, Any?>) {
        emit("articleSetItemEntity")
    }
}
