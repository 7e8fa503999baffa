/*
 * Builds the RealizationDto serializer over all three entries, passing NONE, the entry numbered 0,
 * as the final argument.
 */
package app.documents.model

import app.flow.NumberEnumSerializer

object RealizationDtoSerializer :
    NumberEnumSerializer<RealizationDto>(
        "RealizationDtoSerializer",
        RealizationDto.values().toList(),
        RealizationDto.NONE,
    )
