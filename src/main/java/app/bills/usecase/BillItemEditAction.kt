/*
 * Kinds of edit that can be offered for a bill item.
 */
package app.bills.usecase

enum class BillItemEditAction {
    STOCK,
    UPDATE_NOTES,
    UPDATE_VAT,
    SELECT_SECONDARY_VAT,
}
