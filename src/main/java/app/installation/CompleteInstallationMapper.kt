package app.installation

import activations.ActivationsRepository
import app.net.NetworkErrorMapper
import app.provider.articles.Country
import app.status.LoadState
import app.status.PaymentError
import install.model.ActivationResult
import install.model.CompleteInstallationDto
import install.model.CompleteInstallationRequest
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The activation of the device with a PIN, through the activations' API client, and the store of
 * the pairing id that the activated device gets.
 */
class CompleteInstallationMapper(private val repository: ActivationsRepository) {

    /**
     * Loading, then the server's answer, or the remote error (an answer that can't be read
     * included).
     */
    fun getActivationResult(
        companyId: String,
        companyCountryCode: Country.CountryCode,
        businessCountryCode: Country.CountryCode,
        serialNumber: String,
        pinCode: String,
    ): Flow<LoadState<ActivationResult, PaymentError>> {
        val request = CompleteInstallationRequest(
            serialNumber = serialNumber,
            companyId = companyId,
            companyCountryCode = companyCountryCode.value,
            businessCountryCode = businessCountryCode.value,
            pinCode = pinCode,
        )
        return repository.database.api.blindPost({ it.setBody(request) }, COMPLETE_INSTALLATION_PATH)
            .map<LoadState<Any, PaymentError.RemoteError>, LoadState<ActivationResult, PaymentError>> { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success((state.data as HttpResponse).body<CompleteInstallationDto>().status)
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .catch { emit(NetworkErrorMapper.mapError(it)) }
    }

    suspend fun setPairingId(pairingId: String?) = repository.setPairingId(pairingId)

    private companion object {
        /**
         * The tree names no path for this request; it sits beside the other device requests.
         */
        const val COMPLETE_INSTALLATION_PATH = "devices/v1.0/activate"
    }
}
