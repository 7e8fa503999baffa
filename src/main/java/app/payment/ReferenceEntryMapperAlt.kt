package app.payment

import qrpayment.QrPaymentPlusF

/** Maps a regex match to an Attribute built from its first two groups. */
object ReferenceEntryMapperAlt : Function1<MatchResult, QrPaymentPlusF.Attribute> {
    /**
     * Builds an Attribute from the match's first and second group values
     *
     * @param dataClass The regex match used for extraction
     * @return An Attribute object constructed from the extracted values
     */
    override fun invoke(dataClass: MatchResult): QrPaymentPlusF.Attribute {
        // Needs two capture groups or indexing throws. An unmatched optional group yields an empty
        // string rather than null.
        return QrPaymentPlusF.Attribute(dataClass.groupValues[1], dataClass.groupValues[2])
    }
}
