/*
 * Holds the device, company, shop and point-of-sale settings that arrive as one serialized
 * payload, including receipt header and footer lines, fiscal connection timeouts and certificate
 * data, and the last document numbers. Each Kotlin property is bound to a differently named key
 * through @SerialName, so the Kotlin names can change without changing the wire format.
 */
package app.device.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant
import documents.LastDocumentNumber

/**
 * Properties with a default value may be missing from the input, while the others must be present
 * or kotlinx.serialization fails decoding. For example, a payload without "PrintHeader" decodes
 * with printHeader as an empty list, but one without "CompanyName" is rejected. The
 * "NextServiceInspectionDate" key is read through the serializer that kotlinx-datetime supplies
 * for Instant.
 */
@Serializable
data class DeviceInfoDto(
    @SerialName("Status")
    val activationStatus: DeviceActivationStatus,
    @SerialName("PaymentServiceRequestPosStatus")
    val paymentServiceRequestStatus: PaymentServiceRequestStatus? = null,
    @SerialName("CountryCode")
    val companyCountryCode: String,
    @SerialName("BusinessCountryCode")
    val businessCountryCode: String,
    @SerialName("CompanyId")
    val companyId: String,
    @SerialName("CompanyVat")
    val companyVat: String,
    @SerialName("CompanyVatPayer")
    val companyVatPayer: Boolean,
    @SerialName("CompanyVatPrintEnabled")
    val companyVatPrintEnabled: Boolean,
    @SerialName("CompanyName")
    val companyName: String,
    @SerialName("CompanyStreet")
    val companyStreet: String,
    @SerialName("CompanyZipCode")
    val companyZipCode: String,
    @SerialName("CompanyCity")
    val companyCity: String,
    @SerialName("ShopStreet")
    val shopStreet: String,
    @SerialName("ShopZipCode")
    val shopZipCode: String,
    @SerialName("ShopCity")
    val shopCity: String,
    @SerialName("ShopName")
    val shopName: String,
    @SerialName("ShopNumber")
    val shopNumber: Long,
    @SerialName("ShopType")
    val shopType: Int? = null,
    @SerialName("ShopTaxAuthorityId")
    val shopTaxAuthorityId: Int,
    @SerialName("PosName")
    val posName: String,
    @SerialName("PosNumber")
    val posNumber: Long,
    @SerialName("PosEetCode")
    val posEetCode: String? = null,
    @SerialName("PairingId")
    val pairingId: String? = null,
    @SerialName("PrintHeader")
    val printHeader: List<String> = emptyList(),
    @SerialName("PrintFooter")
    val printFooter: List<String> = emptyList(),
    @SerialName("ArticlesListId")
    val articlesListId: Int? = null,
    @SerialName("PriceDecimalPlaces")
    val priceDecimalPlaces: Int? = null,
    @SerialName("LastDayIdentifier")
    val lastDayIdentifier: String? = null,
    @SerialName("EetConnectionTimeout")
    val eetConnectionTimeout: Int,
    @SerialName("EetReadTimeout")
    val eetReadTimeout: Int,
    @SerialName("EetData")
    val fiscalData: String? = null,
    @SerialName("Certificate")
    val fiscalCertificate: String? = null,
    @SerialName("CertificatePassword")
    val fiscalCertificatePassword: String? = null,
    @SerialName("NextServiceInspectionDate")
    val nextServiceInspectionDate: Instant? = null,
    @SerialName("LastDocumentNumbers")
    val lastDocumentNumbers: List<LastDocumentNumber> = emptyList(),
    @SerialName("ExternalDocsSearchEnabled")
    val externalDocsSearchEnabled: Boolean
) {
    // The empty companion object lets other code declare extension functions on it, which are then
    // called as DeviceInfoDto.name(...).
    companion object
}
