/*
 * Supplies two notification emitters: one emits articleEntity and the other emits printerEntity.
 */
package app.billing2

object EntityTableEmitter {
    val articleEmitter: Function1<Function1<String, Unit>, Unit> = Emitter(0)
    val printerEmitter: Function1<Function1<String, Unit>, Unit> = Emitter(1)

    /**
     * kind 0 emits articleEntity, and any other value, not only 1, emits printerEntity.
     */
    private class Emitter(private val kind: Int) : Function1<Function1<String, Unit>, Unit> {
        override fun invoke(emit: Function1<String, Unit>) {
            when (kind) {
                0 -> emit("articleEntity")
                else -> emit("printerEntity")
            }
        }
    }
}
