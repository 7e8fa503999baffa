/*
 * Maps each distribution item quantity correction option to a localized label for
 * ChangeOptionSection's choice group. The function is composable because stringResource needs the
 * current composition.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import config.Setting
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption.NO_CHANGE
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption.NO_RESTRICTIONS
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption.ONLY_DECREASE
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption.ONLY_INCREASE

object EditOptionLabelResolver {

    @Composable
    fun resolveLabel(option: Setting.DistributionItemQtyCorrection.DistributionItemQtyOption) : String =
        when (option) {
            // The when expression covers all four constants without an else, so adding a constant
            // breaks compilation until a label branch is written here.
            NO_CHANGE -> stringResource(R.string.zero_stock_status_no_change)
            NO_RESTRICTIONS -> stringResource(R.string.zero_stock_status_not_restricted)
            ONLY_DECREASE -> stringResource(R.string.zero_stock_status_allow_reduction)
            ONLY_INCREASE -> stringResource(R.string.zero_stock_status_allow_increase)
        }
}
