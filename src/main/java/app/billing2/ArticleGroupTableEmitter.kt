/*
 * Hands the table name articleGroupEntity to the emit callback it receives.
 */
package app.billing2

object ArticleGroupTableEmitter : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("articleGroupEntity")
  }
}
