package app.download.ui2

/**
 * Sealed subtypes may live in other files of the same package and module.
 */
data class Confirm(val locatorNumber: String) : OrderSaleAction
