/*
 * Maps the two secondary VAT options, applied per item or per bill, to localized labels through
 * stringResource, so it can only run during composition.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import config.Setting
import config.Setting.SecondaryVatMode.SecondaryVatOption.APPLY_ON_BILL
import config.Setting.SecondaryVatMode.SecondaryVatOption.APPLY_ON_ITEM

object VatModeLabelResolver {

    @Composable
    fun resolveLabel(option: Setting.SecondaryVatMode.SecondaryVatOption) : String =
        when(option) {
            APPLY_ON_ITEM -> stringResource(R.string.label_apply_vat_on_item)
            APPLY_ON_BILL -> stringResource(R.string.label_apply_vat_on_bill)
        }
}
