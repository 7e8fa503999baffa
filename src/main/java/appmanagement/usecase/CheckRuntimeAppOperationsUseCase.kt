package appmanagement.usecase

import app.R
import app.flow.successOrNull
import app.install.validation.InstallStatus

/**
 * The settings' check for updates: ready when the server holds a runtime operation that can run on
 * this device, else not ready with the message (a string resource) to show.
 */
class CheckRuntimeAppOperationsUseCase(
    private val validatedRuntimeOperations: ValidatedRuntimeOperationsUseCase,
) {
    sealed interface ReadinessState {
        data object Ready : ReadinessState
        data class NotReady(val reason: Int) : ReadinessState
    }

    suspend operator fun invoke(): ReadinessState {
        val results = validatedRuntimeOperations().successOrNull()
            ?: return ReadinessState.NotReady(R.string.support_sync_network_error)
        return if (results.any { it.status == InstallStatus.Valid }) ReadinessState.Ready
        else ReadinessState.NotReady(R.string.settings_no_app_operations)
    }
}
