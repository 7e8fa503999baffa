package app.navigation2

import org.junit.Assert.assertEquals
import org.junit.Test
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute.AfterInvoiceDestination
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.AfterCheckoutDestination

/** After paying an invoice or a paper receipt, checkout returns to the screen it came from. */
class AfterInvoiceDestinationTest {

    @Test
    fun paperReceiptAndInvoiceComeBackToTheirOwnScreens() {
        assertEquals(AfterCheckoutDestination.PARAGON, mapToAfterCheckoutDestination(AfterInvoiceDestination.PARAGON))
        assertEquals(AfterCheckoutDestination.INVOICE, mapToAfterCheckoutDestination(AfterInvoiceDestination.INVOICE))
    }
}
