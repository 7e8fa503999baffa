/*
 * Keeps the typed registration number and the field's status in two separate flows, merges them
 * into one screen state, and looks the company up when the user confirms. On confirm it reads the
 * user's country settings and the business country, posts a request carrying the typed number, and
 * turns each load result into a field status. A success also emits a route to the company detail
 * screen. Editing the text resets the status. Navigating up sends an end event through the same
 * event sink.
 */
package registrationnumber.presentation

import activations.route.ActivationsRoute
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bank.CompanyDetail
import app.common.presentation.toUiError
import app.compose.stateInWhileSubscribed
import app.country.CountryRepositoryImpl
import app.zendania.CountryConfigMapper
import app.datasource.CompanyDetailDataSource
import app.events.EventSink
import app.pairing.ModelPair
import app.status.LoadState
import app.status.PaymentError
import app.textfield.UiState
import company.data.CompanyDetailMappingCollector
import company.data.model.CompanyDetailRequest
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ui.error.ErrorMessage
import ui.resources.StringResource

class RegistrationNumberScreenViewModel(
    private val navigationManager: EventSink,
    private val activationRepository: ModelPair,
    private val companyRepository: CountryRepositoryImpl,
    private val registrationNumberValidator: CountryConfigMapper
) : ViewModel() {

    private val inputField = MutableStateFlow("")
    private val uiState = MutableStateFlow<UiState>(UiState.LoadingState)

    /**
     * combine emits whenever either flow changes, so text and status always appear together. The
     * default RegistrationNumberScreenUiState() is the initial value.
     */
    val state = inputField.combine(uiState) { inputFieldValue, inputFieldUiState ->
        RegistrationNumberScreenUiState(
            inputFieldValue = inputFieldValue,
            inputFieldUiState = inputFieldUiState
        )
    }.stateInWhileSubscribed(viewModelScope, RegistrationNumberScreenUiState())

    fun onRegistrationNumberChange(value: String) {
        inputField.value = value
        // Any edit clears an earlier error or result status, so it no longer describes the new
        // text.
        uiState.value = UiState.LoadingState
    }

    fun onConfirmRegistrationNumber() = viewModelScope.launch {
        val userSettings = registrationNumberValidator.toSettings().first()
        // When the repository flow's first value is null, the business country falls back to the
        // user settings.
        val businessCountry = companyRepository.currenciesFlow.first() ?: userSettings
        val companyDetailDataSource = CompanyDetailDataSource(
            activationRepository.first.companyApiProvider.api.blindPost(
                {
                    // The body reads the text at the moment the request is built. The user
                    // settings supply countryCode and the business country supplies
                    // businessCountryCode.
                    it.setBody(
                        CompanyDetailRequest(
                            companyId = inputField.value,
                            countryCode = userSettings.code.value,
                            businessCountryCode = businessCountry.code.value
                        )
                    )
                },
                "companies/v1.0/get"
            )
        )

        // The company detail mapped from the received DTO.
        flow<LoadState<CompanyDetail, *>> { companyDetailDataSource.collect(CompanyDetailMappingCollector<Any?>(this)) }
            .collect { loadState ->
                val newUiState = when (loadState) {
                    LoadState.Loading -> UiState.EmptyState
                    is LoadState.Failure -> UiState.ErrorState(
                        when (loadState.type) {
                            // BadRequest and NoContent get messages specific to this screen. Every
                            // other error type goes through toUiError.
                            PaymentError.RemoteError.BadRequest -> ErrorMessage(StringResource(resId = R.string.scan_qr_code_invalid_numberplate))
                            PaymentError.RemoteError.NoContent -> ErrorMessage(StringResource(resId = R.string.scan_qr_code_invalid_nothing))
                            else -> loadState.type.toUiError()
                        }
                    )

                    is LoadState.Success<*> -> {
                        // The cast expects the mapped data to be a CompanyDetail. Any other type
                        // throws ClassCastException.
                        val data = (loadState.data as CompanyDetail)

                        // Navigation runs in its own coroutine, so handling further load states
                        // does not wait for emitBlock.
                        viewModelScope.launch {
                            // For example, street "Main 1", zipCode "1000", city "Town" and
                            // countryCode "AT" give the address "Main 1, 1000 Town, AT".
                            navigationManager.emitBlock(
                                ActivationsRoute.CompanyDetail(
                                    companyRegistrationId = data.id,
                                    name = data.name,
                                    address = "${data.street}, ${data.zipCode} ${data.city}, ${data.countryCode}"
                                )
                            )
                        }

                        // After a success the field status goes back to LoadingState, the same
                        // value an edit sets.
                        UiState.LoadingState
                    }
                }

                uiState.value = newUiState
            }
    }

    fun onNavigateUp() {
        viewModelScope.launch {
            // Emitted in a coroutine because emitEnd is called from a non-suspending handler.
            navigationManager.emitEnd()
        }
    }
}
