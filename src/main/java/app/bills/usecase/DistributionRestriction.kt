/*
 * Edit permission flags, all allowed by default; editable needs every flag except
 * quantityIncreaseEnabled to be true.
 */
package app.bills.usecase

data class DistributionRestriction(
    val documentEditEnabled: Boolean = true,
    val quantityEditEnabled: Boolean = true,
    val quantityIncreaseEnabled: Boolean = true,
    val quantityDecreaseEnabled: Boolean = true,
) {
    val editable = documentEditEnabled && quantityEditEnabled && quantityDecreaseEnabled
}
