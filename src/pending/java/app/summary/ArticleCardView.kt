package app.summary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.bill.BillLantaZoCustomerData
import app.bill.BillLantaZoCustomerId
import app.device.isTablet
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.format.DecimalFormatter
import app.ui.colors.CardBackground

@Composable
fun ArticleCardView(
    data: BillLantaZoCustomerData
) {
    // The Int overload of RoundedCornerShape is a percentage: corners are 8% of the shorter side.
    Card(shape = RoundedCornerShape(8)) {
        Row(
            modifier = Modifier
                .background(CardBackground)
                .padding(
                    horizontal = LocalSpacing.current.small,
                    vertical = if (isTablet()) LocalSpacing.current.medium else LocalSpacing.current.small
                ),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Copied to a local so the is-check below smart-casts it for identifier.identifier.
            val identifier = data.identifier

            // A company identifier is shown alone; otherwise title, identifier and discount.
            if (identifier is BillLantaZoCustomerId.CompanyIdentifier) {
                // The only weighted child in this branch, so it fills the row's width.
                Text(
                    text = identifier.identifier,
                    modifier = Modifier.weight(1f, true),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.j
                )
            } else {
                // A null title still gives an empty weighted text, so the identifier keeps its
                // half of the width.
                Text(
                    text = data.title ?: "",
                    modifier = Modifier.weight(1f, true),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.j
                )
                Text(
                    text = data.customerIdentifier?.let {
                        // Never CompanyIdentifier here, since the outer if handles it; that branch
                        // only keeps the when exhaustive as an expression.
                        when (data.identifier) {
                            is BillLantaZoCustomerId.LabeledIdentifier -> stringResource(
                                R.string.identifier_format,
                                it
                            )

                            is BillLantaZoCustomerId.RawIdentifier -> it
                            is BillLantaZoCustomerId.CompanyIdentifier -> ""
                        }
                    } ?: "",
                    modifier = Modifier.weight(1f, true),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.l
                )
                // Unweighted, so the discount takes its own width and the two texts before it
                // share the rest equally; null gives an empty string.
                Text(
                    text = data.discountPercentage?.let {
                        "${DecimalFormatter.format(it.toDouble(), addDecimals = true)}${"%"}"
                    } ?: "",
                    modifier = Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.j
                )
            }
        }
    }
}
