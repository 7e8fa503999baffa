/*
 * Hands the table name distributionDocumentEntity to the emit callback it receives.
 */
package app.billing2

object DistributionDocumentTableEmitter : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("distributionDocumentEntity")
  }
}
