/*
 * Supplies the document discount dialog's title and the amount input for the selected discount
 * type, where both the confirm callback and the label follow that type. Each `when` here covers
 * every DiscountType with no else branch, so a new type stops compiling until it gets both a
 * handler and a label.
 */
package drarono

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.indicator.NumberInput
import drarono.actions.DiscountAction
import sale.discount.DiscountType

/** The plain title of a document discount. */
internal val discountDialogTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.discount), style = LocalExtendedTypography.current.material.h6)
}

/** The amount input of the chosen discount type; a confirmed number goes out as that type's InputConfirmed. */
@Composable
internal fun DiscountTypeContent(
    selected: DiscountType,
    onAction: (DiscountAction) -> Unit,
) {
    // Keyed on selected and onAction, remember builds a new handler only when the type or the
    // callback changes, so NumberInput gets the same onConfirm instance across other
    // recompositions.
    val onConfirm: (Double) -> Unit = remember(selected, onAction) {
        when (selected) {
            DiscountType.Percentage -> PercentageChangeHandler(onAction)
            DiscountType.Valuable -> ValuableChangeHandler(onAction)
            DiscountType.UnitPriceChange -> UnitPriceChangeHandler(onAction)
        }
    }
    NumberInput(
        onConfirm = onConfirm,
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(
            when (selected) {
                DiscountType.Percentage -> R.string.discount_ratio_title
                DiscountType.Valuable -> R.string.discount_value_title
                DiscountType.UnitPriceChange -> R.string.discount_unit_price_long
            }
        ),
        backgroundColor = LocalExtendedColors.current.material.surface,
    )
}
