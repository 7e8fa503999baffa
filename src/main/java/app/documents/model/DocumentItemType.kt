/*
 * Types of document line item, serialized by DocumentItemTypeSerializer as their Valued string,
 * such as "Sale".
 */
package app.documents.model

import app.flow.Valued
import kotlinx.serialization.Serializable

@Serializable(with = DocumentItemTypeSerializer::class)
enum class DocumentItemType(override val value: String) : Valued
{
    SALE(value = "Sale"),
    STORNO(value = "Storno"),
    RETURN(value = "Return");
}
