/*
 * For each value that collectSuccess passes from localeProvider.serialNumberFlow, builds an
 * InitActivationRequest and runs it on database.config. Results pass through ActivationStateMapper
 * into an outer flow, and collectLatest hands each one to mapActivationResult, cancelling a
 * mapping that is still suspended when a newer result arrives.
 */
package phonenumber.ui

import activation.data.initActivationCoroutine
import activation.data.initActivationErrorHandler
import activation.model.InitActivationRequest
import activations.ActivationStateMapper
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import app.variant.Variant
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun PhoneNumberScreenViewModel.initActivation() {
    flow<LoadState<Variant, PaymentError>> {
        localeProvider
            .serialNumberFlow
            .collectSuccess(this) { serialNumber ->
                val countryCode = repository.toSettings().first()
                val activeCountryCode = countryProvider.currenciesFlow.first()
                val database = validator.model.database
                // The business country falls back to the company country when none is selected
                val request = InitActivationRequest(serialNumber, "", companyId, countryCode.code.value, (activeCountryCode ?: countryCode).code.value, phoneNumber.first())
                flow { initActivationCoroutine(database, request) }
                    .flowOn(database.config)
                    .catch { initActivationErrorHandler(it) }
                    .collect(ActivationStateMapper(object : FlowCollector<LoadState<Variant, PaymentError>> {
                        override suspend fun emit(value: LoadState<Variant, PaymentError>) {
                            // Forwards each mapped state into the enclosing flow; this collect
                            // runs in the outer flow's coroutine, because flowOn moves only the
                            // upstream initActivationCoroutine call.
                            this@flow.emit(value)
                        }
                    }))
            }
    }.collectLatest { result -> mapActivationResult(result) }
}
