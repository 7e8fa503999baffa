/*
 * Renders one bill as a row: an icon chosen by bill type, then a column with title and total,
 * optional price-info and note lines, a coloured status, the date, the description and rounding.
 * The icon and the status colour both come from billUiState.billType. Sale also depends on
 * isForbiddenCancellation, and the NonTax colour on isNegative. The price-info line is built from
 * priceInfo's customer identifier: an external identifier is shown on its own, otherwise the
 * title, identifier and discount are joined. Nothing is stored; each recomposition derives
 * everything from the three inputs.
 */
package app.billing.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.BillType
import app.billing3.BillUiState
import app.dimens.LocalExtendedColors
import app.format.FormatDoubleUseCase
import app.imageloader.ImageSource
import app.ui.theme.AppTheme
import ui.bills.statusText

@Composable
fun BillScreen(
    billUiState: BillUiState,
    telneBex: BillCustomerData?,
    priceInfo: BillLantaZoCustomerData?,
    modifier: Modifier = Modifier,
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.iconSpacing),
    verticalAlignment = Alignment.CenterVertically,
) {
    // Because the when is used as a value it must be exhaustive, so every BillType needs a branch
    // here; only Sale checks another flag, where a forbidden cancellation takes precedence over
    // the normal sale icon.
    val image = when (billUiState.billType) {
        BillType.Sale -> when {
            billUiState.isForbiddenCancellation -> R.drawable.ic_forbidden_cancel
            else -> R.drawable.ic_sale
        }
        BillType.SaleReturn -> R.drawable.ic_sale_arrow_return
        BillType.NonTax -> R.drawable.ic_new_item
        BillType.SaleCancellation -> R.drawable.ic_cancel
        BillType.Deposit -> R.drawable.ic_sale
        BillType.Withdraw -> R.drawable.ic_sale
        BillType.Invoice -> R.drawable.ic_sale
        BillType.InvoiceCancellation -> R.drawable.ic_sale
        BillType.SimplifiedInvoice -> R.drawable.ic_sale
    }

    // Tint is Unspecified so the drawable keeps its own colours, and the status text also serves
    // as the accessibility description.
    Icon(
        painter = ImageSource.Factory.fromResId(image).rememberPainter(),
        contentDescription = billUiState.statusText(),
        tint = Color.Unspecified,
    )
    Column(horizontalAlignment = Alignment.Start) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.titleSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // The title takes weight 1f so it absorbs the remaining width and the total stays at
            // its natural width on the right; a null title shows as empty text.
            Text(text = billUiState.title.orEmpty(), modifier = Modifier.weight(1f), style = AppTheme.typography.material.subtitle2)
            Text(text = billUiState.totalSum, style = AppTheme.typography.material.subtitle2)
        }

        // Price info
        priceInfo?.let {
            val customerIdentifier = priceInfo.customerIdentifier
            // An external identifier replaces the whole summary, and the title and discount are
            // ignored in that case.
            val priceInfoText = if (customerIdentifier is BillLantaZoCustomerId.ExternalIdentifier) {
                customerIdentifier.identifier
            } else {
                // Null or blank title and identifier become null so that listOfNotNull drops them
                // instead of leaving empty entries between commas.
                val title = priceInfo.title.takeUnless { it.isNullOrBlank() }
                val id = priceInfo.identifier.takeUnless { it.isNullOrBlank() }?.let {
                    // Company identifiers are wrapped in a formatted string resource and person
                    // identifiers are shown raw; any other identifier kind yields "", which is
                    // non-null and so still enters the list.
                    when (customerIdentifier) {
                        is BillLantaZoCustomerId.CompanyIdentifier -> {
                            stringResource(R.string.externalInvoceWithVAT, it)
                        }
                        is BillLantaZoCustomerId.PersonIdentifier -> it
                        else -> ""
                    }
                }
                // A discount of 12.5 gives formatDouble(12.5, true) followed by "%"; a null
                // discount is left out.
                val sp = priceInfo.discountPercentage?.let {
                    FormatDoubleUseCase.formatDouble(it, true) + "%"
                }

                // Title "Shop", person id "123" and no discount give "Shop, 123"; if all three are
                // null the text is empty and the template line is still shown.
                listOfNotNull(title, id, sp).joinToString(", ")
            }
            Text(
                text = stringResource(R.string.billingPriceInfoFormatted, priceInfoText),
                modifier = Modifier.padding(vertical = AppTheme.dimens.verticalPadding),
                style = AppTheme.typography.material.body2,
            )
        }

        // Note
        telneBex?.let {
            // Shown only when telneBex is non-null, with its describe() text filling the note
            // template.
            Text(
                text = stringResource(R.string.billingORNoteFormatted, telneBex.describe()),
                modifier = Modifier.padding(vertical = AppTheme.dimens.verticalPadding),
                style = AppTheme.typography.material.body2,
            )
        }

        // Like the icon, the status colour depends on bill type; Sale and NonTax each branch on a
        // flag, and the theme's error colour is used for cancellations and negative non-tax bills.
        val saleColor = when (billUiState.billType) {
            BillType.Sale -> when {
                billUiState.isForbiddenCancellation -> LocalExtendedColors.current.neutral60
                else -> Color(0xFF39891B)
            }
            BillType.SaleReturn -> Color(0xFFEA7E8F)
            BillType.NonTax -> when {
                billUiState.isNegative -> LocalExtendedColors.current.material.error
                else -> Color(0xFFEA7E8F)
            }
            BillType.SaleCancellation -> LocalExtendedColors.current.material.error
            BillType.Deposit -> Color(0xFF39891B)
            BillType.Withdraw -> Color(0xFF39891B)
            BillType.Invoice -> Color(0xFF39891B)
            BillType.InvoiceCancellation -> Color(0xFF39891B)
            BillType.SimplifiedInvoice -> Color(0xFF39891B)
        }

        Text(text = billUiState.statusText(), color = saleColor, style = AppTheme.typography.details)
        Text(text = billUiState.displayDateTime.orEmpty(), style = AppTheme.typography.details)
        // A blank description skips the line entirely instead of leaving an empty gap.
        if (billUiState.description.isNotBlank()) {
            Text(text = billUiState.description, style = AppTheme.typography.details)
        }

        // The rounding line appears only when rounding is non-null.
        billUiState.rounding?.let {
            Text(
                text = stringResource(R.string.billingRoundingAmountFormatted, it) + ": " + it,
                style = AppTheme.typography.details,
            )
        }
    }
}
