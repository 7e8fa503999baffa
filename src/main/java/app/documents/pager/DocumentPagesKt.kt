/*
 * Lists the five document-list pages in a fixed order, starting with completed documents and
 * ending with closures.
 */
package app.documents.pager

import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

val pages: List<DocumentListPagerPage> = listOf(
    DocumentListPagerPage.COMPLETED,
    DocumentListPagerPage.PARKED,
    DocumentListPagerPage.INVOICES_WITH_REFERENCE,
    DocumentListPagerPage.DEPOSITS_AND_WITHDRAWALS,
    DocumentListPagerPage.CLOSURES
)
