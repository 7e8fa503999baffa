package app.address

/**
 * The answers to the dialog that leaving the customer data screen opens (NavigateUp): stay on the
 * form, or leave it without saving.
 */
data object CancelNavigateUp : FillCustomerDataAction

data object ConfirmNavigateUp : FillCustomerDataAction
