/*
 * Serializes OperationType through StringEnumSerializer over all constants, with INSTALL as
 * defaultChoice.
 */
package appmanagement2

import app.flow.StringEnumSerializer

object OperationTypeSerializer : StringEnumSerializer<OperationType>(
    serialName = "AppOperationTypeDtoSerializer",
    values = OperationType.values().toList(),
    defaultChoice = OperationType.INSTALL
)
