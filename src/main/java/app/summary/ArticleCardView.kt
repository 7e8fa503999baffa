/*
 * Draws one rounded card row that summarises a bill customer, with extra vertical padding on
 * tablets. The customerIdentifier subtype decides the content. An external identifier fills the
 * row alone. Any other kind shows the title, the identifier text and the discount percentage side
 * by side. Every text is cut to one line with an ellipsis, and null fields show as empty text.
 */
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
import app.common.presentation.isTablet
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.format.FormatDoubleUseCase

@Composable
fun ArticleCardView(
    data: BillLantaZoCustomerData
) {
    // An Int given to RoundedCornerShape is a percentage, so each corner is rounded by 8% of the
    // card's shorter side.
    Card(shape = RoundedCornerShape(8)) {
        Row(
            modifier = Modifier
                .background(LocalExtendedColors.current.surfaceSecondary)
                .padding(
                    horizontal = LocalSpacing.current.small,
                    vertical = if (isTablet()) LocalSpacing.current.medium else LocalSpacing.current.small
                ),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Copying the property into a local val lets the is-check below smart-cast it, so
            // identifier.identifier and the when compile.
            val identifier = data.customerIdentifier

            // An external identifier is shown alone; otherwise title, identifier and discount.
            if (identifier is BillLantaZoCustomerId.ExternalIdentifier) {
                // As the only child, weight(1f, true) stretches this text across the whole row.
                Text(
                    text = identifier.identifier,
                    modifier = Modifier.weight(1f, true),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.body2
                )
            } else {
                // Title and identifier both have weight 1f, so once the unweighted discount text
                // is measured, they split the width that is left evenly.
                Text(
                    text = data.title ?: "",
                    modifier = Modifier.weight(1f, true),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.body2
                )
                // Reads data.identifier, not customerIdentifier. A company value is put into the
                // identifier_format string, a person value is shown as it is, and a null value
                // shows nothing.
                Text(
                    text = data.identifier?.let {
                        // Never ExternalIdentifier here, since the outer if handles it; that branch
                        // only keeps the when exhaustive as an expression.
                        when (identifier) {
                            is BillLantaZoCustomerId.CompanyIdentifier -> stringResource(
                                R.string.identifier_format,
                                it
                            )

                            is BillLantaZoCustomerId.PersonIdentifier -> it
                            is BillLantaZoCustomerId.ExternalIdentifier -> ""
                        }
                    } ?: "",
                    modifier = Modifier.weight(1f, true),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.caption
                )
                // With no weight, this text keeps its natural width at the end of the row. A null
                // discount still composes an empty text, and that text still gets its spacedBy
                // gap.
                Text(
                    text = data.discountPercentage?.let {
                        "${FormatDoubleUseCase.formatDouble(it, true)}${"%"}"
                    } ?: "",
                    modifier = Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalExtendedTypography.current.material.body2
                )
            }
        }
    }
}
