package install.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The request of the device's activation with the PIN given for the company, under the
 * capitalised keys of the other activation requests.
 */
@Serializable
data class CompleteInstallationRequest(
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("CompanyId")
    val companyId: String,
    @SerialName("CountryCode")
    val companyCountryCode: String,
    @SerialName("BusinessCountryCode")
    val businessCountryCode: String,
    @SerialName("Pin")
    val pinCode: String,
)

/**
 * The answer to [CompleteInstallationRequest].
 */
@Serializable
data class CompleteInstallationDto(
    val status: ActivationResult,
)
