/*
 * Serializable navigation route whose fixed SerialName decouples its serialized type name from
 * this package.
 */
package feature.country

import app.routes.Route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.feature.country.common.presentation.CountryRoute.BusinessCountry")
data object BusinessCountry : Route
