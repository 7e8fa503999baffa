/*
 * Navigation route object serialized under a fixed name, independent of its Kotlin package.
 */
package feature.country

import app.routes.Route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.feature.country.common.presentation.CountryRoute.CompanyCountry")
data object CompanyCountry : Route
