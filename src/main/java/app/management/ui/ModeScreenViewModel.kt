/*
 * Drives the mode screen: a cold flow decides whether pre-activation operations can be offered,
 * and an action navigates to registration number entry. Each collector of state reruns the whole
 * check, emitting Loading and then one Success, or a single Success on supported models.
 */
package app.management.ui

import activations.route.ActivationsRoute
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.CountryRepositoryImpl
import app.device3.DeviceTypeDetector
import app.events.EventSink
import appmanagement.usecase.IsPreActivationAppOperationsAvailableUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ModeScreenViewModel(
    private val navigationManager: EventSink,
    companyData: CountryRepositoryImpl,
    countryCodeChecker: IsPreActivationAppOperationsAvailableUseCase,
) : ViewModel() {
    val state: Flow<ModeScreenState> = flow {
        // Supported models short-circuit to NotAvailable, skipping Loading and the country lookup.
        if (DeviceTypeDetector.isSupportedModel) {
            emit(
                value = ModeScreenState.Success(
                    operationsState = ActivationAvailability.NotAvailable
                )
            )
            return@flow
        }

        emit(
            value = ModeScreenState.Loading
        )

        // Only the first emitted value is read; a null there throws IllegalStateException to the
        // collector.
        val countryCode = checkNotNull(
            value = companyData.currenciesFlow.first()
        ) { "Failed to get company country code needed for pre-activation operations check." }

        val isAvailable = countryCodeChecker(
            countryCode.code.value
        )

        emit(
            value = ModeScreenState.Success(
                operationsState = when {
                    isAvailable -> ActivationAvailability.Available(
                        countryCode = countryCode.code.value
                    )

                    else -> ActivationAvailability.NotAvailable
                }
            )
        )
    }

    /**
     * Navigation is emitted from viewModelScope, so it is cancelled if the ViewModel is cleared
     * first.
     */
    fun onActivateFullMode() {
        viewModelScope.launch {
            navigationManager.emitBlock(
                ActivationsRoute.RegistrationNumber
            )
        }
    }
}
