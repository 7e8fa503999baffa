/*
 * Emits one schema name chosen by kind: 0 yields articleGroupEntity and every other value
 * personCustomerEntity, as the two companion instances show.
 */
package app.billing2

class EntitySchemaEmitter(val kind: Int) : Function1<(String) -> Unit, Unit> {
    override operator fun invoke(emit: (String) -> Unit) {
        when (kind) {
            0 -> emit("articleGroupEntity")
            else -> emit("personCustomerEntity")
        }
    }

    companion object {
        val articleGroup = EntitySchemaEmitter(0)
        val personCustomer = EntitySchemaEmitter(1)
    }
}
