/*
 * Hands the fixed table name shopScopedOrderNumberEntity to whatever emitter callback it is
 * invoked with.
 */
package app.billing2

public object ShopScopedOrderNumberEmitter : ((String) -> Unit) -> Unit {
    public override fun invoke(emitter: (String) -> Unit): Unit {
        emitter("shopScopedOrderNumberEntity")
    }
}
