package app.catalog2

/**
 * Modes a sale screen can be in, including returns and checkout.
 */
enum class SaleMode {
    SALE,
    SALE_BILL_SPLITTING,
    SALE_RETURN,
    PARAGON,
    CHECKOUT,
    BILL_PRELIMINARY_LOCKED,
}
