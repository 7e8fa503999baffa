package app.order

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.provider.articles.Article
import app.provider.articles.Barcode
import app.sale.presentation.SaleItemDescriptions.describeItem
import discount.findItemByCode

/**
 * Lists [article]'s variants (its barcodes). A tap picks a variant as it is ([onVariantSelected]); a long
 * press picks it to ask for its quantity first ([onVariantChanged]). The variant at [selectedIndex] is
 * shown in bold.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VariantSelectionSheet(
    article: Article,
    onVariantSelected: (Barcode) -> Unit,
    onVariantChanged: (Barcode) -> Unit,
    onDismiss: () -> Unit,
    selectedIndex: Int,
) = AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(article.fullName) },
    text = {
        Column {
            article.barcodes.forEachIndexed { index, barcode ->
                Text(
                    text = article.describeItem(article.findItemByCode(barcode)) + " (" + barcode.ean + ")",
                    fontWeight = if (index == selectedIndex) FontWeight.Bold else null,
                    modifier = Modifier.fillMaxWidth()
                        .combinedClickable(onLongClick = { onVariantChanged(barcode) }) { onVariantSelected(barcode) }
                        .padding(vertical = 12.dp),
                )
            }
        }
    },
    buttons = {},
)
