package app.documents.model

import app.flow.StringEnumSerializer

/**
 * [StringEnumSerializer] of [DocumentItemType], mapping each entry to its [DocumentItemType.value].
 * Built from values(), so any entry added later is included automatically. SALE is passed as the
 * defaultChoice.
 */
object DocumentItemTypeSerializer : StringEnumSerializer<DocumentItemType>(
    serialName = "DocumentItemTypeDtoSerializer",
    values = DocumentItemType.values().toList(),
    defaultChoice = DocumentItemType.SALE
)
