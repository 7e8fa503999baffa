/*
 * Defines the serializable body of an init-activation request as eight nullable string fields.
 * Each field is written under the PascalCase key given by its @SerialName, so companyCountryCode
 * appears as CountryCode. Only terminalId has a default.
 */
package activation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.server.activations.data.model.InitActivationRequest")
data class InitActivationRequest(
    @SerialName("DeviceType")
    val deviceType: String?,
    @SerialName("SerialNumber")
    val serialNumber: String?,
    @SerialName("ModelNumber")
    val modelNumber: String?,
    @SerialName("CompanyId")
    val companyId: String?,
    @SerialName("CountryCode")
    val companyCountryCode: String?,
    @SerialName("BusinessCountryCode")
    val businessCountryCode: String?,
    @SerialName("PhoneNumber")
    val phoneNumber: String?,
    @SerialName("TerminalId")
    val terminalId: String? = null
) {
    /**
     * Fixes deviceType to "A3Mobile" and terminalId to null, so callers pass only the six serial,
     * model, company and phone fields.
     */
    constructor(
        serialNumber: String?,
        modelNumber: String?,
        companyId: String?,
        companyCountryCode: String?,
        businessCountryCode: String?,
        phoneNumber: String?,
    ) : this(
        deviceType = "A3Mobile",
        serialNumber = serialNumber,
        modelNumber = modelNumber,
        companyId = companyId,
        companyCountryCode = companyCountryCode,
        businessCountryCode = businessCountryCode,
        phoneNumber = phoneNumber,
        terminalId = null
    )
}
