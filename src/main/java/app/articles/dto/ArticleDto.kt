/*
 * Holds one article record in serialized form, mapping short wire keys such as "art", "pq" and
 * "vatid" onto descriptive Kotlin property names. Nested lists carry paired articles, sets,
 * barcodes, prices and image strings, each handled by its element type's serializer. As a data
 * class it is an immutable value with generated equality and copy.
 */
package app.articles.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * Only id, art, pq, name, vatid, muid and a lack defaults, so decoding input that misses any of
 * them fails. Every other key may be absent and falls back to null, an empty list, false or zero.
 */
@Serializable
data class ArticleDto(
    @SerialName("id")
    val id: Long,

    @SerialName("art")
    val plu: String,

    @SerialName("pq")
    val packageQuantity: Short,

    @SerialName("name")
    val fullName: String,

    @SerialName("sname")
    val shortName: String? = null,

    @SerialName("txt1")
    val text1: String? = null,

    @SerialName("txt2")
    val text2: String? = null,

    @SerialName("txt3")
    val text3: String? = null,

    @SerialName("grpnr")
    val groupId: Long? = null,

    @SerialName("vatid")
    val vatGroupIndex: Int,

    @SerialName("vatid2")
    val vatGroupSecondaryIndex: Int? = null,

    @SerialName("muid")
    val measureUnitId: Short,

    @SerialName("txtcl1")
    val textCodeList1Id: Int? = null,

    @SerialName("typenr")
    val typeId: Long? = null,

    @SerialName("pntordid")
    val printOrderPrinterId: Long? = null,

    @SerialName("paired")
    val pairedArticles: List<PairedArticleDto> = emptyList(),

    @SerialName("set")
    val sets: List<ArticleSetDto> = emptyList(),

    @SerialName("bcds")
    val barcodes: List<BarcodeDto> = emptyList(),

    @SerialName("prcs")
    val prices: List<PriceDto> = emptyList(),

    @SerialName("imgs")
    val images: List<String> = emptyList(),

    @SerialName("cat")
    val favorite: Boolean = false,

    @SerialName("catodr")
    val favoriteOrder: Int = 0,

    @SerialName("pheval")
    val recyclingFee: Double? = null,

    @SerialName("pntord")
    val printOrderEnabled: Boolean = false,

    @SerialName("vf")
    val validFrom: Instant? = null,

    @SerialName("vt")
    val validTo: Instant? = null,

    @SerialName("sne")
    val serialNumberRequired: Boolean = false,

    @SerialName("snm")
    val serialNumberMask: String? = null,

    @SerialName("a")
    val active: Boolean,

    @SerialName("msq")
    val maxSaleQuantity: Double? = null,

    @SerialName("btnclr")
    val buttonColor: String? = null,
)
