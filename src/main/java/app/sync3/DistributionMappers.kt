/*
 * Converts a billing view row into the distribution domain model, replacing nullable text fields
 * with empty strings and a missing total with zero.
 */
package app.sync3

import app.billing2.DistributionDocumentViewEntity
import app.document.DocumentType
import distribution.model.DistributionDocument
import logging.LogEventHandler

private val LOG = LogEventHandler("DistributionMappers")

/**
 * Never fails on an unrecognised type number, which becomes DocumentType.UNKNOWN; empty strings or
 * 0.0 stand in for absent optional values.
 */
internal fun DistributionDocumentViewEntity.toDistributionDocument() = DistributionDocument(

    id = DistributionDocument.Id(documentId),
    // By number, as app.common.presentation.transactionTypeFromNumber looks it up.
    documentType = DocumentType.entries.find { it.number == documentType } ?: DocumentType.UNKNOWN,
    paymentDocumentType = paymentDocumentType,
    documentNumber = documentNumber,
    date = date,
    barcode = barcode ?: "",
    reference = reference ?: "",
    priceTotalInclVat = priceTotalInclVat ?: 0.0,
    allowedPayments = allowedPaymentTypes,
    text1 = text1 ?: "",
    text2 = text2 ?: "",
    text3 = text3 ?: "",
    textLong1 = textLong1 ?: "",
    itemsCount = itemsCount.toInt()
)
