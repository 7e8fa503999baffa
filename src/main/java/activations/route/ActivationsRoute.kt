/*
 * Declares a fixed set of serializable route values nested in one data object. Each is tagged with
 * an explicit SerialName, so its serialized type name does not depend on the Kotlin class name.
 * Steps that need no data are data objects, and the others are data classes whose properties carry
 * the values that step needs.
 */
package activations.route

import app.routes.Route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.feature.activations.common.presentation.ActivationsRoute")
data object ActivationsRoute : Route {
    @Serializable
    @SerialName("sk.aldatra.kit.feature.activations.common.presentation.ActivationsRoute.Mode")
    data object Mode : Route

    @Serializable
    @SerialName("sk.aldatra.kit.feature.activations.common.presentation.ActivationsRoute.RegistrationNumber")
    data object RegistrationNumber : Route

    /**
     * Only this route carries a name and an address alongside the registration id.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.feature.activations.common.presentation.ActivationsRoute.CompanyDetail")
    data class CompanyDetail(
        val companyRegistrationId: String,
        val name: String,
        val address: String,
    ) : Route

    @Serializable
    @SerialName("sk.aldatra.kit.feature.activations.common.presentation.ActivationsRoute.PhoneNumber")
    data class PhoneNumber(val companyRegistrationId: String) : Route

    @Serializable
    @SerialName("sk.aldatra.kit.feature.activations.common.presentation.ActivationsRoute.Pin")
    data class Pin(val companyRegistrationId: String) : Route

    @Serializable
    @SerialName("sk.aldatra.kit.feature.activations.common.presentation.ActivationsRoute.Pending")
    data class Pending(val phoneNumber: String) : Route
}
