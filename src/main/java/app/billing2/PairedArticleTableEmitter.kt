/*
 * Reports one table name, pairedArticleEntity, to the emit callback it receives.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object PairedArticleTableEmitter : Lambda<Unit>(1), ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit.invoke("pairedArticleEntity")
    }
}
