/*
 * Draws a sheet for a sale item header: a column holds a dialog opened through showDialog and,
 * below it, an optional divider. The dialog title shows the item's name, its unit price, its
 * quantity when present and, when a PLU exists, the PLU with an optional EAN. The cancel callback
 * and modifier go straight to the dialog. LabeledText shows a string-resource label next to its
 * value, both in body3 style.
 */
package overview.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.R
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.sale2.SaleItemHeader
import app.ui.dialog.showDialog
import ui.dividers.PaddedBox

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OverviewItemSheet(
  item: SaleItemHeader?,
  onCancel: () -> Unit,
  modifier: Modifier = Modifier,
  showDivider: Boolean = true,
) {

  // Small spacing separates the dialog from the divider below it.
  Column(
    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    horizontalAlignment = Alignment.Start,
  ) {
    showDialog(
      onCancel = onCancel,
      modifier = modifier,
      title = {
        if (item != null) {
          Column(horizontalAlignment = Alignment.Start) {
            // A long name stays on one line and is cut off with an ellipsis.
            Text(
              text = item.name,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = LocalExtendedTypography.current.material.h6,
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)) {
              LabeledText(R.string.res_products_config_item_unit_price, item.unitPrice)
              // Quantity has no label and appears only when non-null.
              item.quantity?.let { Text(text = it, style = LocalExtendedTypography.current.body3) }
            }
            // The EAN row is nested under the PLU check, so an item that has an EAN but no PLU
            // shows no EAN.
            if (item.plu != null) {
              FlowRow(horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)) {
                LabeledText(R.string.res_products_config_item_dialog_plu, item.plu)
                item.ean?.let { LabeledText(R.string.res_products_config_item_dialog_ean, it) }
              }
            }
          }
        }
      }
    )

    // The divider is drawn by default and is left out only when showDivider is false.
    if (showDivider) PaddedBox()
  }
}

@Composable
fun LabeledText(
  @StringRes resId: Int,
  text: String,
) {
  // Providing body3 as the local text style lets both Text calls below inherit it without their
  // own style argument.
  CompositionLocalProvider(LocalTextStyle provides LocalExtendedTypography.current.body3) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
      verticalAlignment = Alignment.Top
    ) {
      // The label comes first, then the value, separated by extra-small spacing.
      Text(text = stringResource(resId))
      Text(text = text)
    }
  }
}
