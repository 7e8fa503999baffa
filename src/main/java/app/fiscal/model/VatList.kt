package app.fiscal.model

import vat.VatGroup.VatGroupIndex

/** The VAT of the last document, by rate, as the module reports it for FTVATEXINFO. */
data class VatList(val vats: List<Vat>) {

    data class Vat(
        val index: VatGroupIndex,
        val ratePercent: Double,
        val amountInclVat: Double,
        val vatAmount: Double,
    )

    companion object {
        /**
         * Tab-separated, like the register's VAT info: `<count>\t<index>\t<rate>\t<amount incl. VAT>\t<VAT>...`.
         * Incomplete or unparsable rows are skipped.
         */
        fun parse(rawData: String): VatList = VatList(
            rawData.split('\t').drop(1).chunked(4) { row ->
                Vat(
                    VatGroupIndex(row.getOrNull(0)?.toIntOrNull() ?: return@chunked null),
                    row.getOrNull(1)?.toDoubleOrNull() ?: return@chunked null,
                    row.getOrNull(2)?.toDoubleOrNull() ?: return@chunked null,
                    row.getOrNull(3)?.toDoubleOrNull() ?: return@chunked null,
                )
            }.filterNotNull()
        )
    }
}
