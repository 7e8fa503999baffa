package activation.api

import ha.t0_2
import result.ApiResult

/**
 * Init, activate and deactivate return an ApiResult; delete, check and resend return nothing.
 */
interface ActivationApi {
    fun requestActivation(serialNumber: String, code: String): ApiResult
    fun deleteActivation(serialNumber: String)
    fun checkActivation(serialNumber: String)
    fun resendActivation(serialNumber: String)
    fun getActivationState(): t0_2
    fun requestInitActivation(
        serialNumber: String,
        modelNumber: String,
    ): ApiResult
    fun getActivationStatus(): t0_2
    fun getInitStatus(): t0_2
    fun requestDeactivation(serialNumber: String, code: String): ApiResult
}
