/*
 * Passes one entity name, chosen by kind, to a callback.
 */
package app.billing2

// Emits the entity name selected by kind
class EntityEmitter(val kind: Int) : Function1<Function1<String, Unit>, Unit> {
    override operator fun invoke(emit: Function1<String, Unit>) {
        // Only kind 0 gives articleGroupEntity; every other value, not just 1, gives
        // personCustomerEntity.
        when (kind) {
            0 -> emit("articleGroupEntity")
            else -> emit("personCustomerEntity")
        }
    }

    companion object {
        val ARTICLE_GROUP = EntityEmitter(0)
        val PERSON_CUSTOMER = EntityEmitter(1)
    }
}
