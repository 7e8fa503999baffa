/*
 * Declares a confirm action that pairs a bill id with a table id.
 */
package app.bills.ui

import app.bill.Bill
import tables2.Table

data class Confirm(val billId : Bill.BillId, val tableId: Table.Id) : BillsAction
