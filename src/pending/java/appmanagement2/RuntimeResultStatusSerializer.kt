package appmanagement2

import app.flow.NumberEnumSerializer

/**
 * values() lists every constant; OK is passed as the default.
 */
object RuntimeResultStatusSerializer : NumberEnumSerializer<ResultStatus>(
    serializerName = "RuntimeAppOperationResultStatusDtoSerializer",
    values = ResultStatus.values().toList(),
    default = ResultStatus.OK
)
