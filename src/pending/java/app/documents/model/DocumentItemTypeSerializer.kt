package app.documents.model

import app.flow.StringEnumSerializer

/**
 * [StringEnumSerializer] of [DocumentItemType], mapping each entry to its [DocumentItemType.value].
 *
 * @property INSTANCE the shared instance of [DocumentItemTypeSerializer].
 * @param[serialName] the serial name of the serializer.
 * @param[values] the entries of [DocumentItemType].
 * @param[defaultChoice] the default entry.
 */
class DocumentItemTypeSerializer(serialName: String, values: List<DocumentItemType>, defaultChoice: DocumentItemType) :
    StringEnumSerializer<DocumentItemType>(serialName, values, defaultChoice)
{
    companion object
    {
        // Built from values(), so any entry added later is included automatically. SALE is passed
        // as the defaultChoice.
        val INSTANCE = DocumentItemTypeSerializer(
            serialName = "DocumentItemTypeDtoSerializer",
            values = DocumentItemType.values().toList(),
            defaultChoice = DocumentItemType.SALE
        )
    }
}
