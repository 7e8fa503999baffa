package app.bills.usecase

/**
 * Decides which payment types may be combined in one fiscal operation. AddSelectedPaymentToBillUseCase
 * takes it, but applies the rules itself (see its addPaymentToBill), so it has no members.
 */
class FiscalOperationPaymentTypesValidator
