/*
 * Builds and runs the PIN confirmation request as a suspend lambda over a collector. When invoked,
 * it passes the serial number flow to collectSuccess. Each serial number received starts
 * ConfirmPinRequest, which gathers the company id, the countries and the current PIN from the view
 * model. It then queries the activation repository and sends every load state back to the same
 * collector.
 */
package activations.pin.presentation

import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import install.model.ActivationResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class ConfirmPinLambda(
    private val viewModel: PinScreenViewModel
) : suspend (FlowCollector<LoadState<ActivationResult, PaymentError>>) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<LoadState<ActivationResult, PaymentError>>
    ) {
        viewModel.configProvider.serialNumberFlow.collectSuccess(
            collector,
            ConfirmPinRequest(viewModel, collector)
        )
    }

    private class ConfirmPinRequest(
        private val viewModel: PinScreenViewModel,
        private val collector: FlowCollector<LoadState<ActivationResult, PaymentError>>
    ) : suspend (String) -> Unit {

        override suspend operator fun invoke(serialNumber: String) {
            val companyId = viewModel.companyId
            // Only the first emitted settings value is used, and the call suspends until one
            // arrives.
            val businessCountry = viewModel.credentialsProvider.toSettings().first()
            // Falls back to the business country when no local country is stored
            val localCountry = viewModel.dataSource.countriesFlow.first() ?: businessCountry
            val businessCountryCode = businessCountry.code
            val companyCountryCode = localCountry.code
            // The PIN is read once when the request starts, so edits made while it runs do not
            // change it.
            val pinCode = viewModel.pinCodeState.value

            viewModel.activationRepository.getActivationResult(
                companyId = companyId,
                companyCountryCode = companyCountryCode,
                businessCountryCode = businessCountryCode,
                serialNumber = serialNumber,
                pinCode = pinCode
            ).collect(ConfirmPinFlowCollector(collector))
        }
    }

    private class ConfirmPinFlowCollector(
        private val upstream: FlowCollector<LoadState<ActivationResult, PaymentError>>
    ) : FlowCollector<LoadState<ActivationResult, PaymentError>> {

        override suspend fun emit(
            value: LoadState<ActivationResult, PaymentError>
        ) {
            // Each state is forwarded unchanged, so the caller sees Loading, Failure and Success
            // in the order the repository emits them.
            upstream.emit(value)
        }
    }
}
