/*
 * Models sale states as a closed hierarchy: SaleKind tells a sale from a return, SaleEvent covers
 * sale events up to cancellation and return, and InvoicePayment and UnknownSaleState stand alone.
 * Each case is a singleton data object whose toString returns a fixed label.
 */
package app.documentlist

sealed interface SaleState {

    sealed interface SaleKind : SaleState {
        data object SaleKindSale : SaleKind {
            /**
             * SaleKindSale and SaleEventSale both print "Sale", and both return cases print
             * "SaleReturn", so the label alone cannot tell a kind from an event.
             */
            override fun toString(): String = "Sale"
        }

        data object SaleKindReturn : SaleKind {
            override fun toString(): String = "SaleReturn"
        }
    }

    sealed interface SaleEvent : SaleState {
        data object SaleEventSale : SaleEvent {
            override fun toString(): String = "Sale"
        }

        data object SaleEventCancellation : SaleEvent {
            override fun toString(): String = "SaleCancellation"
        }

        data object SaleEventCancelled : SaleEvent {
            override fun toString(): String = "SaleCancelled"
        }

        data object SaleEventReturn : SaleEvent {
            override fun toString(): String = "SaleReturn"
        }
    }

    /** The payment of an invoice (an external document's type). */
    data object InvoicePayment : SaleState {
        override fun toString(): String = "InvoicePayment"
    }

    data object UnknownSaleState : SaleState {
        override fun toString(): String = "Unknown"
    }
}
