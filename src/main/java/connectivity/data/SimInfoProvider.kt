/*
 * Reads the SIM state from TelephonyManager and packs it, together with the SIM serial number and
 * operator name, into a SimCardInformation. Each call queries the system afresh and nothing is
 * cached.
 */
package connectivity.data

import android.annotation.SuppressLint
import android.telephony.TelephonyManager
import app.connectivity.SimCardInformation
import app.connectivity.SimState
import netinfo.SimCardFailure
import netinfo.simLogger

class SimInfoProvider(
        private val telephonyManager: TelephonyManager
) {
    /**
     * The lint suppression leaves holding the required permission to the caller. Serial number and
     * operator name are read only while the SIM is READY and are null otherwise.
     */
    @SuppressLint("MissingPermission")
    fun getSimInfo(): SimCardInformation {
        // Any state code not listed here maps to UNKNOWN, the same as SIM_STATE_UNKNOWN.
        val state = when (telephonyManager.simState) {
            TelephonyManager.SIM_STATE_ABSENT -> SimState.ABSENT
            TelephonyManager.SIM_STATE_CARD_IO_ERROR -> SimState.CARD_IO_ERROR
            TelephonyManager.SIM_STATE_CARD_RESTRICTED -> SimState.CARD_RESTRICTED
            TelephonyManager.SIM_STATE_NETWORK_LOCKED -> SimState.NETWORK_LOCKED
            TelephonyManager.SIM_STATE_NOT_READY -> SimState.NOT_READY
            TelephonyManager.SIM_STATE_PERM_DISABLED -> SimState.PERM_DISABLED
            TelephonyManager.SIM_STATE_PIN_REQUIRED -> SimState.PIN_REQUIRED
            TelephonyManager.SIM_STATE_PUK_REQUIRED -> SimState.PUK_REQUIRED
            TelephonyManager.SIM_STATE_READY -> SimState.READY
            TelephonyManager.SIM_STATE_UNKNOWN -> SimState.UNKNOWN
            else -> SimState.UNKNOWN
        }

        // Any exception while reading the serial, such as a SecurityException, is logged and
        // turned into null instead of failing the whole call.
        val serialNumber = try {
            telephonyManager.takeIf {
                it.simState == TelephonyManager.SIM_STATE_READY
            }?.simSerialNumber
        } catch (e: Exception) {
            simLogger(SimCardFailure(e))
            null
        }
        // simState is read again, so it can differ from the state mapped above. A blank operator
        // name becomes null.
        val operatorName = telephonyManager.takeIf {
            it.simState == TelephonyManager.SIM_STATE_READY
        }?.simOperatorName?.takeUnless { it.isBlank() }

        return SimCardInformation(
                state = state,
                serialNumber = serialNumber,
                operatorName = operatorName
        )
    }
}
