/*
 * Serializes ResultStatus through NumberEnumSerializer over its three constants, giving OK as
 * defaultChoice.
 */
package appmanagement2

import app.flow.NumberEnumSerializer

object RuntimeResultStatusSerializer : NumberEnumSerializer<ResultStatus>(
    serialName = "RuntimeAppOperationResultStatusDtoSerializer",
    values = ResultStatus.values().toList(),
    defaultChoice = ResultStatus.OK
)
