package app.download.ui2

import config.Setting
import kotlinx.coroutines.flow.first

internal suspend fun initCoroutine(viewModel: OrderSaleViewModel) {
    viewModel.billUpdater.execute(
        billManager = viewModel.billManager,
        notifyUpdate = false
    )

    // Only the first emitted setting is read; later changes never update vatUpdated.
    val vatMode = viewModel.remoteSettingsRepository.settingFlow().first()

    if (vatMode == Setting.SecondaryVatMode.SecondaryVatOption.APPLY_ON_BILL) {
        viewModel.vatUpdated.value = true
    }
}
