package app.payment

import qrpayment.QrPaymentPlusF

/** Maps a regex match to an Attribute built from its first two groups. */
object ReferenceEntryMapper : Function1<MatchResult, QrPaymentPlusF.Attribute> {
    /**
     * Builds an Attribute from the match's first and second group values
     *
     * @param dataClass The regex match used for extraction
     * @return An Attribute object constructed from the extracted values
     */
    override fun invoke(dataClass: MatchResult): QrPaymentPlusF.Attribute {
        // The pattern needs at least two capture groups or groupValues[2] throws. An unmatched
        // optional group gives an empty string.
        return QrPaymentPlusF.Attribute(dataClass.groupValues[1], dataClass.groupValues[2])
    }
}
