/*
 * Builds the localized status line for a bill from its type and flags, and joins optional text
 * parts with a slash separator.
 */
package ui.bills

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.bill.BillType
import app.billing3.BillUiState

@Composable
fun BillUiState.statusText(): String{
    // Sale, cancellation, return and simplified invoice each wrap a type label in the same
    // bills_status template. Non-tax bills use their own templates, and any other type gives an
    // empty string.
    return when(this.billType){
        BillType.Sale ->{
            // A sale that may not be cancelled gets its own label in place of the plain sale
            // label.
            val status = if(isForbiddenCancellation){
                stringResource(R.string.bills_type_sale_cancellation_forbidden)
            } else{
                stringResource(R.string.bills_type_sale)
            }
            stringResource(R.string.bills_status, status)
        }
        BillType.SaleCancellation -> {
            stringResource(R.string.bills_status,
                stringResource(R.string.bills_type_sale_cancellation))
        }
        BillType.SaleReturn->{
            stringResource(R.string.bills_status,
                stringResource(R.string.bills_type_return)
            )
        }
        BillType.SimplifiedInvoice->{
            stringResource(
                R.string.bills_status,
                stringResource(R.string.bills_type_simplified))

        }
        BillType.NonTax ->{
            // Negative non-tax bills read as returns and all others as sales, both with the same
            // non-tax type label.
            if(isNegative){
                stringResource(R.string.bills_non_tax_return,
                    stringResource(R.string.bills_type_non_tax))
            } else {
                stringResource(R.string.bills_non_tax_sale, stringResource(R.string.bills_type_non_tax))
            }
        }
        else -> ""
    }
}

// The separator and the second part are only added when the first part is present.
fun String?.joinWithSlash(summaryContent: String?): String{
    // For example, "A" with "B" gives "A / B", and "A" with null gives "A / " with a trailing
    // separator. Null with anything gives an empty string.
    return buildString {
        if(this@joinWithSlash!=null){
            append(this@joinWithSlash)
            append(" / ")
            if(summaryContent != null){
                append(summaryContent)
            }
        }
    }
}

// The same join, called with both parts as arguments (the document detail's title).
@JvmName("joinBothWithSlash")
fun joinWithSlash(leg: String?, arg: String?): String = leg.joinWithSlash(arg)
