package app.bills.validation

/**
 * Marks a failed quantity check: no quantity, or zero, was given.
 */
internal data object NoQuantity
