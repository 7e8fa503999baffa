package app.billing2

import kotlin.jvm.internal.Lambda

// Emits the article or the printer table key, chosen by kind
class ArticlePrinterTableQuery(arity: Int, val kind: Int) : Lambda<Unit>(arity), Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        // Any kind other than 0 emits the printer key, so only 0 selects articles.
        when (kind) {
            0 -> emit("articleEntity")
            else -> emit("printerEntity")
        }
    }

    /**
     * Shared instances, one per table key.
     */
    companion object {
        @JvmField
        val ARTICLE_ENTITY = ArticlePrinterTableQuery(1, 0)

        @JvmField
        val PRINTER_ENTITY = ArticlePrinterTableQuery(1, 1)
    }
}
