package app.fiscal.model

data class FrVatInfo(
    /** Number of VAT rates. */
    val numberOfRates: Int,
    val vats: List<Vat>,
) {

    data class Vat(
        /** Index of the VAT rate. */
        val index: Int,
        /** VAT rate. */
        val rate: Double,
    )

    object FrVatInfoParser {

        /**
         * Parses the raw response.
         *
         * Expected format (tab-separated):
         * ```
         * <num_rates>\t<index>\t<rate>\t<index>\t<rate>\t...
         * ```
         * Incomplete or unparsable pairs are skipped.
         */
        fun parse(rawData: String): FrVatInfo {
            val parts = rawData.split('\t')
            if (parts.isEmpty()) return FrVatInfo(0, emptyList())

            val numberOfRates = parts.first().toIntOrNull() ?: 0
            val vats = parts
                .drop(1)
                .chunked(2) { row ->
                    val index = row.getOrNull(0)?.toIntOrNull() ?: return@chunked null
                    val rate = row.getOrNull(1)?.toDoubleOrNull() ?: return@chunked null
                    Vat(index, rate)
                }
                .filterNotNull()
            return FrVatInfo(numberOfRates, vats)
        }
    }
}
