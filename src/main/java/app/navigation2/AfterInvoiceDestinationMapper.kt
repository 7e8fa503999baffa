/*
 * Maps each after-invoice destination to the after-checkout destination of the same name, one to
 * one, so SALE, SALE_RETURN and DASHBOARD are never returned.
 */
@file:JvmName("AfterInvoiceDestinationMapper")

package app.navigation2

import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * The when has no else, so it compiles only while these branches cover every input value, and any
 * new value needs a branch here.
 */
fun mapToAfterCheckoutDestination(
    destination: EvvoVioRoute.AfterInvoiceDestination,
): SaleRoute.AfterCheckoutDestination = when (destination) {
    EvvoVioRoute.AfterInvoiceDestination.DISTRIBUTION -> SaleRoute.AfterCheckoutDestination.DISTRIBUTION
    EvvoVioRoute.AfterInvoiceDestination.INVOICE -> SaleRoute.AfterCheckoutDestination.INVOICE
    EvvoVioRoute.AfterInvoiceDestination.PARAGON -> SaleRoute.AfterCheckoutDestination.PARAGON
    EvvoVioRoute.AfterInvoiceDestination.DOCUMENTS_EXTERNAL -> SaleRoute.AfterCheckoutDestination.DOCUMENTS_EXTERNAL
}
