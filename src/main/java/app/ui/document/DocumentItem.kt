/*
 * Renders one distribution document as a clickable, bordered card row. A type label sits on the
 * left, then a flexible column with the number and two text lines, then a right-aligned column
 * with the price, item count and date. All data comes from DistributionDocumentUiState, and the
 * only output is the onDocumentClick callback, fired by a tap anywhere inside the card.
 */
package app.ui.document

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import app.dimens.LocalBorders
import app.document.DocumentType
import app.ui.components.PreviewTinySpacing
import ui.resources.StringResource as TextResource
import distribution.ui.DistributionDocumentUiState
import app.ui.theme.AppTheme
import transactions.ui.TransactionHeaderContent

@Composable
fun DocumentItem(
    document: DistributionDocumentUiState,
    onDocumentClick: () -> Unit,
) {
    // Modifier order matters. Clip comes first, so the click ripple, background and content stay
    // inside the rounded shape. Clickable comes before padding, so the whole card, padding
    // included, is the tap target. The background uses RectangleShape because the clip already
    // rounds it.
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .clip(shape = AppTheme.shapes.medium)
            .clickable(role = Role.Button) {
                onDocumentClick()
            }
            .border(
                width = LocalBorders.current.small,
                color = AppTheme.colors.border,
                shape = AppTheme.shapes.medium,
            )
            .background(
                color = AppTheme.colors.material.secondary,
                shape = RectangleShape,
            )
            .padding(
                all = AppTheme.spacing.small,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Label resource for the kind of document
        val documentTypeText =
            when (document.documentType) {
                // The when has no else branch, so a new DocumentType value needs a branch here or
                // this stops compiling; UNKNOWN is built from literal text instead of a resource
                // id.
                DocumentType.UNKNOWN -> TextResource(text = "")
                DocumentType.SALE -> TextResource(resId = 2131755648)
                DocumentType.SALE_CANCELLATION_OR_RETURN -> TextResource(resId = 2131755649)
                // Invoices and invoice payments share one label.
                DocumentType.INVOICE, DocumentType.INVOICE_PAYMENT -> TextResource(resId = 2131755646)
                DocumentType.INVOICE_PAYMENT_CANCELLATION -> TextResource(resId = 2131755647)
                DocumentType.DELIVERY_NOTE -> TextResource(resId = 2131755645)
            }
        // The fixed 24dp height keeps the label the same size whatever the style's line height;
        // the small-shape background is drawn behind the centered text.
        Text(
            text = documentTypeText.resolve(),
            modifier =
            Modifier
                .height(24.dp)
                .background(
                    color = AppTheme.colors.labelBackground,
                    shape = AppTheme.shapes.small,
                ),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.material.body1,
        )
        PreviewTinySpacing()
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives this column all the width left after the price column takes its
            // natural width, so long text here is squeezed rather than the price.
            Column(
                modifier = Modifier.weight(1f, fill = true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = document.documentNumber,
                    style = AppTheme.typography.material.subtitle2,
                )
                // Limited to one ellipsized line; text2 below has no line limit and may wrap.
                Text(
                    text = document.text1,
                    style =
                    AppTheme
                        .typography
                        .body3,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = document.text2,
                    style = AppTheme.typography.body3,
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                Text(
                    text = document.priceFormatted,
                    style = AppTheme.typography.material.subtitle2,
                    color = if (document.isCancellation) AppTheme.colors.material.error else Color.Unspecified,
                )
                TransactionHeaderContent(document.itemsCount)
                // A null date falls back to an empty string, so this Text is always composed.
                Text(
                    text = document.dateFormatted ?: "",
                    style = AppTheme.typography.body3,
                )
            }
        }
    }
}
