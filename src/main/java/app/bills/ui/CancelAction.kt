/*
 * Declares a cancel action for the bills screen that carries no data.
 */
package app.bills.ui

data object Cancel : BillsAction
