/*
 * Serializable company detail record decoded from JSON, where several properties use @SerialName,
 * so their Kotlin names differ from the JSON keys.
 */
package company.data.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The keys cross over: JSON "id" fills recordId, while JSON "companyId" fills id.
 * establishmentDate is a nullable kotlinx LocalDate.
 */
@Serializable
data class CompanyDetailDto(
    @SerialName("id")
    val recordId: Int,
    @SerialName("companyId")
    val id: String,
    @SerialName("companyName")
    val name: String,
    @SerialName("companyType")
    val type: Int,
    val entityType: Int,
    val registration: String,
    @SerialName("vatPayer")
    val vatPayer: Boolean,
    val vat: String,
    @SerialName("vatNumber")
    val vatNumber: String,
    val street: String,
    val city: String,
    val zipCode: String,
    val countryCode: String,
    val businessCountryCode: String,
    val establishmentDate: LocalDate?,
    val sharedArticles: String
)
