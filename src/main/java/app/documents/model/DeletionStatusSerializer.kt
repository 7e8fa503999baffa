/*
 * Configures the shared string-enum serializer for DeletionStatus with all its values and
 * NOT_DELETED as the default choice.
 */
package app.documents.model

import app.flow.StringEnumSerializer

object DeletionStatusSerializer : StringEnumSerializer<DeletionStatus>(
    serialName = "StatusDtoSerializer",
    values = DeletionStatus.values().toList(),
    defaultChoice = DeletionStatus.NOT_DELETED
)
