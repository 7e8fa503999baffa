package print

/**
 * A printer of order tickets (kitchen or bar), reached over the network: ReceiptPrintService builds
 * one [Data] for each printer that has items of the order, and EpsonOrderPrinter or
 * FiskalProOrderPrinter prints it.
 */
interface OrderPrinter {

    /** Prints one ticket; true only when the printer took it. */
    suspend fun print(data: Data): Boolean

    /**
     * One ticket: the order number, the cashier ([note]), the table ([total]), the customer
     * ([first]), the printer's name ([second]), the locator number ([third]) and the sections.
     * An empty text leaves its line out, where the printer checks for it.
     */
    data class Data(
        val number: String,
        val note: String,
        val total: String,
        val first: String,
        val second: String,
        val third: String,
        val sections: List<Section>,
    )

    /** The items of one article group, or the removed items, under one title. */
    data class Section(val kind: Kind, val items: List<Item>) {

        sealed interface Kind {
            /** An article group: its name is the title, its number orders the sections. */
            data class Header(val text: String, val number: Int?) : Kind

            /** Removed items, under a fixed title. */
            data object Uncategorized : Kind
        }
    }

    /** One item line: name, amount and unit, and a line for each of its notes. */
    data class Item(
        val name: String,
        val amount: Double,
        val unit: String,
        val options: List<String>,
    )
}
