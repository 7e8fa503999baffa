/*
 * Turns each order print option into its localized label by picking a fixed string resource id and
 * reading it through stringResource, so it must be called from a composable.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import config.Setting

object PrintOptionLabel {

    /** Resolves localized label for print option */
    @Composable
    fun resolveLabel(option: Setting.Order.OrderOption): String = stringResource(
        when (option) {
            Setting.Order.OrderOption.DO_NOT_PRINT_ORDER_AT_PARKING -> 2131756291
            Setting.Order.OrderOption.PRINT_ONLY_ADDED_ITEMS -> 2131756292
            Setting.Order.OrderOption.PRINT_ALL_ITEMS -> 2131756290
        },
    )
}
