/*
 * Builds the ResultOperationDto serializer; CLOSE_DAY is the only entry, so it is both the whole
 * list and the final argument.
 */
package app.documents.model

import app.flow.StringEnumSerializer

object ResultOperationDtoSerializer :
    StringEnumSerializer<ResultOperationDto>(
        "ResultOperationDtoSerializer",
        ResultOperationDto.values().toList(),
        ResultOperationDto.CLOSE_DAY,
    )
