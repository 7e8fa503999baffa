package company.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The request for a company's detail by its registration number (companies/v1.0/get), with the
 * company's country and the business country, under the capitalised keys of the other requests.
 */
@Serializable
data class CompanyDetailRequest(
    @SerialName("CompanyId")
    val companyId: String,
    @SerialName("CountryCode")
    val countryCode: String,
    @SerialName("BusinessCountryCode")
    val businessCountryCode: String,
)
