/*
 * Serializes OperationPriority through StringEnumSerializer over all four constants, passing LOW
 * as defaultChoice.
 */
package appmanagement2

import app.flow.StringEnumSerializer

object OperationPrioritySerializer : StringEnumSerializer<OperationPriority>(
    serialName = "AppOperationPriorityDtoSerializer",
    values = OperationPriority.values().toList(),
    defaultChoice = OperationPriority.LOW
)
