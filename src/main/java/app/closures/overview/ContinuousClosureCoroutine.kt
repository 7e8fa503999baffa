package app.closures.overview

import fiscal.SendFxRepFCommandUseCase.SendFxRepFResult
import ui.common.ActionVariant
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import app.provider.articles.featuresOf

internal suspend fun OverviewScreenViewModel.onShowContinuousClosure() {
    isLoadingState.value = true
    val country = resourceProvider.toSettings().first()
    // Only a country whose continuous closure sends the FXREPF command asks the fiscal device.
    val isAppBulgaria = country.featuresOf().closuresConfig.continuousClosureSendFxRepFCommand
    // When the feature requires it, the fiscal device is asked first; a failure aborts the closure
    val isFrfOnly = if (isAppBulgaria) {
        when (analytics()) {
            // A rejected command is not treated as an error: the closure is still created, then a
            // notice follows.
            SendFxRepFResult.CommandNotPermitted -> true
            SendFxRepFResult.Failure -> {
                isLoadingState.value = false
                closureTextState.value =
                    ErrorMessage(StringResource(resId = R.string.frf52_5_connection_problem))
                // Returns before createContinuousClosure, so no closure is created when the device
                // reports a failure.
                return
            }

            else -> false
        }
    } else {
        false
    }
    createContinuousClosure()
    isLoadingState.value = false
    // The notice is raised only after the closure has been created and loading has ended.
    if (isFrfOnly) {
        errorMessageState.update {
            InfoMessageUiState(
                type = ActionVariant.TwoActionsVariant.DefaultTwoActionsVariant,
                message = StringResource(resId = R.string.z_closure_created_on_dev_by_frf)
            )
        }
    }
}
