/*
 * Builds the ModeDto serializer from the full list of ModeDto entries, passing SALE as the final
 * argument.
 */
package app.documents.model

import app.flow.StringEnumSerializer

object ModeDtoSerializer :
    StringEnumSerializer<ModeDto>("ModeDtoSerializer", ModeDto.values().toList(), ModeDto.SALE)
