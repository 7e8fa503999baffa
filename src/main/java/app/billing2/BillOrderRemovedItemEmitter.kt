/*
 * Passes the single table name billOrderRemovedItemEntity to whatever emit callback it is given,
 * through one shared instance.
 */
package app.billing2

class BillOrderRemovedItemEmitter : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("billOrderRemovedItemEntity")
  }

  public companion object {
    public val instance: BillOrderRemovedItemEmitter = BillOrderRemovedItemEmitter()
  }
}
