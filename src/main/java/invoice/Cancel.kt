/*
 * Action with no data, sent from the reference number dialog's first callback.
 */
package invoice

data object Cancel : InvoiceScreenAction
