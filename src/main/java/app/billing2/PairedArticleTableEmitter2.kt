/*
 * Hands the table name pairedArticleEntity to the emit callback it receives.
 */
package app.billing2

object PairedArticleTableEmitter2 : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("pairedArticleEntity")
  }
}
