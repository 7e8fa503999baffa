package app.sync3

import app.billing2.DistributionDocumentViewEntity
import app.common.presentation.transactionTypeFromNumber
import distribution.model.DistributionDocument
import logging.LogEventHandler

private val LOG = LogEventHandler("DistributionMappers")

/**
 * Missing text fields become empty strings and a missing price becomes 0.0, so an absent price
 * maps like a zero one; itemsCount outside Int range does not survive toInt() unchanged.
 */
internal fun DistributionDocumentViewEntity.toDistributionDocument() = DistributionDocument(

    documentId = documentId,
    transactionType = documentType.transactionTypeFromNumber(),
    paymentDocumentType = paymentDocumentType,
    documentNumber = documentNumber,
    documentDate = date,
    barcode = barcode ?: "",
    reference = reference ?: "",
    priceTotalInclVat = priceTotalInclVat ?: 0.0,
    allowedPaymentTypes = allowedPaymentTypes,
    text1 = text1 ?: "",
    text2 = text2 ?: "",
    text3 = text3 ?: "",
    textLong = textLong1 ?: "",
    itemsCount = itemsCount.toInt()
)
