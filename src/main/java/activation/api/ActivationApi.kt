/*
 * Declares device activation operations keyed by serial number, where activation and deactivation
 * also take a code. State is exposed as three StateFlows of string-to-string maps, so collectors
 * receive the latest map and any later updates.
 */
package activation.api

import kotlinx.coroutines.flow.StateFlow
import mobile.waiter.SubscriptionResult

/**
 * Init, activate and deactivate return a SubscriptionResult; delete, check and resend return nothing.
 */
interface ActivationApi {
    fun requestActivation(serialNumber: String, code: String): SubscriptionResult
    fun deleteActivation(serialNumber: String)
    fun checkActivation(serialNumber: String)
    fun resendActivation(serialNumber: String)
    fun getActivationState(): StateFlow<Map<String, String>>
    /**
     * Unlike the other requests, init also takes a model number alongside the serial number.
     */
    fun requestInitActivation(
        serialNumber: String,
        modelNumber: String,
    ): SubscriptionResult
    fun getActivationStatus(): StateFlow<Map<String, String>>
    fun getInitStatus(): StateFlow<Map<String, String>>
    fun requestDeactivation(serialNumber: String, code: String): SubscriptionResult
}
