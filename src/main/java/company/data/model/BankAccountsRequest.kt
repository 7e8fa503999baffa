/*
 * Internal request body whose two fields serialize under the capitalized keys "DeviceType" and
 * "SerialNumber".
 */
package company.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BankAccountsRequest(
    @SerialName("DeviceType")
    val deviceType: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
)
