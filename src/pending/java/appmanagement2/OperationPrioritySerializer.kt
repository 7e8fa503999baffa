package appmanagement2

import app.flow.StringEnumSerializer

/**
 * values() lists every constant, so new constants are included automatically.
 */
object OperationPrioritySerializer : StringEnumSerializer<OperationPriority>(
    serializerName = "AppOperationPriorityDtoSerializer",
    values = OperationPriority.values().toList(),
    default = OperationPriority.LOW
)
