/*
 * Maps each sale screen option to a fixed integer string resource id and resolves it during
 * composition; the when has no else, so a new enum entry will not compile until it gets a branch.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import config.Setting

object ChannelLabel {

    /** Resolve label for sale screen option */
    @Composable
    fun resolveLabel(option: Setting.SaleScreenDefault.SaleScreenOption): String {
        return stringResource(
            when (option) {
                Setting.SaleScreenDefault.SaleScreenOption.FAVORITE_PRODUCTS -> 2131756629
                Setting.SaleScreenDefault.SaleScreenOption.KEYBOARD -> 2131756630
            },
        )
    }
}
