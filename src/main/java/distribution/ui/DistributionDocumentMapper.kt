/*
 * Turns a distribution document model into its display state, formatting the date and price into
 * text and copying the text fields, item count and cancellation flag unchanged.
 */
package distribution.ui

import app.currency.MonetaryFormatter
import app.flow.TimeUtils
import distribution.model.DistributionDocument

/**
 * A null document number becomes an empty string, while a null date stays null.
 */
internal fun DistributionDocument.toDistributionDocumentUiState(): DistributionDocumentUiState =
    DistributionDocumentUiState(
        id = id,
        documentType = documentType,
        documentNumber = documentNumber.orEmpty(),
        dateFormatted = date?.let { with(TimeUtils) { it.formatInstantDateTime() } },
        priceFormatted = MonetaryFormatter.formatMonetary(
            priceTotalInclVat.let { price ->
                if (isCancellation) {
                    // Math.copySign makes the value negative whatever its stored sign, so a
                    // cancellation priced 12.5 or -12.5 is formatted from -12.5.
                    Math.copySign(price, -1f.toDouble())
                } else {
                    // Non-cancellation documents keep their price and its sign.
                    price
                }
            }
        ),
        text1 = text1,
        text2 = text2,
        text3 = text3,
        textLong1 = textLong1,
        itemsCount = itemsCount,
        isCancellation = isCancellation,
    )
