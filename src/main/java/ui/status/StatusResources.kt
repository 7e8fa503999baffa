/*
 * Maps each SaleState to what the UI shows for it: a drawable id, a localized label and a color,
 * plus a "name (number)" label for a user. Each when lists every state with no else branch.
 * UnknownSaleState gives a null icon, a null color and an empty label.
 */
package ui.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.documentlist.SaleState
import app.user.User

fun iconFor(saleState: SaleState): Int? = when (saleState) {
    SaleState.UnknownSaleState -> null
    SaleState.SaleEvent.SaleEventSale -> R.drawable.ic_taxes
    SaleState.SaleEvent.SaleEventCancellation -> R.drawable.ic_fail
    SaleState.SaleEvent.SaleEventCancelled -> R.drawable.ic_sponsor
    SaleState.SaleEvent.SaleEventReturn -> R.drawable.ic_refund
    // Both sale kinds use ic_tag and differ only in text and color.
    SaleState.SaleKind.SaleKindSale -> R.drawable.ic_tag
    SaleState.SaleKind.SaleKindReturn -> R.drawable.ic_tag
    SaleState.InvoicePayment -> R.drawable.ic_taxes
}

/**
 * Marked composable because stringResource reads the current resources. Code outside composition
 * can call only iconFor and colorFor.
 */
@Composable
fun textFor(saleState: SaleState): String = when (saleState) {
    SaleState.UnknownSaleState -> ""
    // Each event label fills the R.string.proposal format with a second string resource, and both
    // are resolved on every composition.
    SaleState.SaleEvent.SaleEventSale -> stringResource(R.string.proposal, stringResource(R.string.title_sale))
    SaleState.SaleEvent.SaleEventCancellation -> stringResource(R.string.proposal, stringResource(R.string.cancelled))
    SaleState.SaleEvent.SaleEventCancelled -> stringResource(R.string.proposal, stringResource(R.string.appeal_against))
    SaleState.SaleEvent.SaleEventReturn -> stringResource(R.string.proposal, stringResource(R.string.return_text))
    SaleState.SaleKind.SaleKindSale -> stringResource(R.string.digit_sales)
    SaleState.SaleKind.SaleKindReturn -> stringResource(R.string.unknown_sale)
    SaleState.InvoicePayment -> stringResource(R.string.file_appeal)
}

/**
 * The return event and return kind share one color, as do the sale event and an invoice payment.
 */
fun colorFor(saleState: SaleState): Color? = when (saleState) {
    SaleState.UnknownSaleState -> null
    // Each value is ARGB with alpha FF, so every color is fully opaque.
    SaleState.SaleEvent.SaleEventSale -> Color(0xFF39891B)
    SaleState.SaleEvent.SaleEventCancellation -> Color(0xFFE76C40)
    SaleState.SaleEvent.SaleEventCancelled -> Color(0xFF636366)
    SaleState.SaleEvent.SaleEventReturn -> Color(0xFFEA7E8F)
    SaleState.SaleKind.SaleKindSale -> Color(0xFF2A66B1)
    SaleState.SaleKind.SaleKindReturn -> Color(0xFFEA7E8F)
    SaleState.InvoicePayment -> Color(0xFF39891B)
}

/**
 * For example, name "Kasse" and personalNumber 42 give "Kasse (42)".
 */
fun formatLabel(user: User): String =
    user.name + " (" + user.personalNumber + ')'
