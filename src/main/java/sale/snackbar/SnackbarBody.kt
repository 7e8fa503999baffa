/*
 * Draws one snackbar from its data as a column: a top row of icon, message and trailing control,
 * then an optional second row. Three separate when expressions on data.kind choose the icon, the
 * trailing control and the second row, so a new type must be placed in each of them. The icon when
 * is an expression with no else branch, so it must name every type to compile. Clicks go to the
 * data's performAction, performSecondaryAction or dismiss and are never handled here.
 */
package sale.snackbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import app.ui.components2.LabelButton
import app.common.presentation.optionalPadding
import snackbar.SnackbarData
import snackbar.durationMillis
import snackbar.toSnackbarDuration
import ui.resources.asString
import app.dimens.LocalExtendedTypography
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing

@Composable
fun SnackbarBody(data: SnackbarData) {
    Box(modifier = Modifier.optionalPadding(all = LocalSpacing.current.small)) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The close icon below reads the same iconSize, so both icons are drawn at one
                // size.
                val iconModifier = Modifier.size(LocalDimensions.current.iconSize)
                // The placements (two actions) and the variants (progress) match any subtype, while the
                // others are single objects; each type picks its own drawable.
                val icon = when (data.kind) {
                    SnackbarType.SnackbarUnspecified -> 2131165410
                    SnackbarType.SnackbarSeverity.SnackbarSeverityError -> 2131165479
                    is SnackbarType.SnackbarPlacement -> 2131165488
                    // Info and every variant subtype share one drawable.
                    SnackbarType.SnackbarSeverity.SnackbarSeverityInfo,
                    is SnackbarType.SnackbarVariant -> 2131165402
                }
                Image(painterResource(icon), null, iconModifier)
                // Weighted to take the width left after the icon and the trailing control, so a
                // long message wraps to at most three lines and then ends in an ellipsis instead
                // of pushing the buttons out of the row.
                Text(
                    text = data.message.asString(),
                    modifier = Modifier
                        .weight(1f)
                        .optionalPadding(start = LocalSpacing.current.medium, end = LocalSpacing.current.small),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = LocalExtendedTypography.current.material.body2
                )
                // Single-action types show a text button only when a label is set, the two-actions
                // type shows nothing here, and every other type gets a close button.
                when (data.kind) {
                    SnackbarType.SnackbarSeverity.SnackbarSeverityError,
                    SnackbarType.SnackbarPlacement.SnackbarPlacementBottom,
                    SnackbarType.SnackbarVariant.SnackbarVariantSecondary -> {
                        // A null label draws nothing, which leaves these types with no trailing
                        // control at all.
                        data.actionLabel?.let { LabelButton(it.asString(), data::performAction) }
                    }
                    // Its actions are shown in the row below.
                    SnackbarType.SnackbarPlacement.SnackbarPlacementCenter -> Unit
                    else -> {
                        val size = LocalDimensions.current.iconSize
                        // Calls dismiss, not performAction, so closing never runs the snackbar's
                        // action.
                        IconButton(onClick = data::dismiss) {
                            Icon(
                                painter = painterResource(2131165380),
                                contentDescription = stringResource(2131755284),
                                modifier = Modifier.size(size)
                            )
                        }
                    }
                }
            }
            // A second row appears only for the two-actions type, with secondary before primary at
            // the right edge, and for the progress type, as a progress bar.
            when (data.kind) {
                // Each button appears only if its label is non-null, so with both labels null the
                // row holds no buttons.
                SnackbarType.SnackbarPlacement.SnackbarPlacementCenter -> Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    data.secondaryActionLabel?.let { LabelButton(it.asString(), data::performSecondaryAction) }
                    data.actionLabel?.let { LabelButton(it.asString(), data::performAction) }
                }
                // Secondary is also matched above, so this type gets both an optional text button
                // in the top row and this bar below it. The bar's duration comes from the kind
                // alone, through toSnackbarDuration and durationMillis.
                SnackbarType.SnackbarVariant.SnackbarVariantSecondary -> ShowProgressIndicator(
                    data.kind.toSnackbarDuration().durationMillis(false, null)
                )
                else -> Unit
            }
        }
    }
}
