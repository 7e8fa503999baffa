/*
 * Holds fiscal printer information parsed from one tab-separated response line: serial number,
 * five payment type labels, five payment totals, fiscal app status, version and an activation
 * flag. The companion's invoke lets callers write FrInfo(line) to parse a raw string, with fields
 * read by fixed position.
 */
package app.fiscal.model

data class FrInfo(
        val serialNumber: String,
        val textPaymentType1: String,
        val textPaymentType2: String,
        val textPaymentType3: String,
        val textPaymentType4: String,
        val textPaymentType5: String,

        val cash: Double,
        val card: Double,
        val cheque: Double,
        val customPayment4: Double,
        val customPayment5: Double,

        val statusFiscalApp: Int,
        val fiscalProVersion: String,
        val isPaActivated: Boolean,
) {

    // The payment totals are appended without labels.
    override fun toString(): String =
            "FrInfo(serialNumber=" + serialNumber + ", textPaymentType1=" + textPaymentType1 +
                    ", textPaymentType2=" + textPaymentType2 + ", textPaymentType3=" + textPaymentType3 +
                    ", textPaymentType4=" + textPaymentType4 + ", textPaymentType5=" + textPaymentType5 +
                    "" + cash + "" + card + "" + cheque + "" + customPayment4 + "" + customPayment5 +
                    ", statusFiscalApp=" + statusFiscalApp + ", fiscalProVersion=" + fiscalProVersion +
                    ", isPaActivated=" + isPaActivated + ")"

    companion object FrInfoParser {
        /**
         * Fields 0 to 12 are required, so fewer than 13 tab-separated parts throws
         * IndexOutOfBoundsException, and a non-numeric amount or status throws
         * NumberFormatException.
         */
        operator fun invoke(data: String): FrInfo {
            // Splitting keeps empty parts, so consecutive tabs still hold their field positions.
            val splitData = data.split('\t')

            return FrInfo(
                    serialNumber = splitData[0],
                    textPaymentType1 = splitData[1],
                    textPaymentType2 = splitData[2],
                    textPaymentType3 = splitData[3],
                    textPaymentType4 = splitData[4],
                    textPaymentType5 = splitData[5],

                    cash = splitData[6].toDouble(),
                    card = splitData[7].toDouble(),
                    cheque = splitData[8].toDouble(),
                    customPayment4 = splitData[9].toDouble(),
                    customPayment5 = splitData[10].toDouble(),

                    statusFiscalApp = splitData[11].toInt(),
                    fiscalProVersion = splitData[12],
                    isPaActivated = (splitData.size > 13 && splitData[13].toInt() == 1),
            )

        }
    }
}
