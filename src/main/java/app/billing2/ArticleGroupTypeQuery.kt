/*
 * Passes the single fixed name articleGroupTypeEntity to the emit callback.
 */
package app.billing2

object ArticleGroupTypeQuery : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("articleGroupTypeEntity")
    }
}
