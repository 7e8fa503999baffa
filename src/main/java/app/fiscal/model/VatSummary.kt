package app.fiscal.model

data class VatSummary(
    val vats: List<VatInfo> = emptyList(),
) {

    data class VatInfo(
        val index: Int,
        /** VAT rate as a percentage (e.g. 20.0 for 20 %). */
        val ratePercent: Double,
        /** VAT-inclusive amount. */
        val amountInclVat: Double,
        /** VAT portion of [amountInclVat]. */
        val vatAmount: Double,
    )

    override fun toString(): String = "" + vats + ")"

    object VatSummaryParser {
        /**
         * Parses the raw response.
         *
         * Expected format (tab-separated, skipping the first field):
         * ```
         * <skip>\t<index>\t<rate%>\t<incl_amount>\t<vat_amount>\t<index>\t...
         * ```
         */
        fun parse(rawData: String?): VatSummary {
            val groups = rawData!!
                .split('\t')
                .drop(1)
                .chunked(4)
                .map { (index, ratePercent, amountInclVat, vatAmount) ->
                    VatInfo(
                        index.toInt(),
                        ratePercent.toDouble(),
                        amountInclVat.toDouble(),
                        vatAmount.toDouble(),
                    )
                }
            return VatSummary(groups)
        }
    }
}
