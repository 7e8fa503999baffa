/*
 * Applies a TextTypesDto to the local text type and text item tables inside one transaction. When
 * replaceAll is set, the text type table is emptied first; otherwise only the types named in the
 * DTO change. Each active type is inserted along with its items, and inactive types and items are
 * deleted by id.
 */
package app.codelists.data

import app.billing2.TextItemEntity
import app.billing2.TextTypeEntity
import dto.TextTypesDto

/**
 * Replaces text types according to [TextTypesDto] and keeps the text items
 * of active text types in sync with the DTO.
 */
internal class TextTypesUpdate(
    private val localSource: CodeListsLocalDataSource,
    private val replaceAll: Boolean,
    private val textTypes: TextTypesDto,
) {

    /**
     * Processes all text types and their items provided in the DTO.
     */
    fun update() = localSource.database.transaction(false) {
        // Only text types are cleared here; stored text items stay unless the DTO marks them
        // inactive.
        if (replaceAll) localSource.database.textTypeQueries.removeAll()

        // A null list of types leaves the database unchanged apart from the optional clear above.
        textTypes.textTypes?.forEach { textType ->
            if (textType.active) {
                localSource.database.textTypeQueries.insert(
                    TextTypeEntity(
                        id = textType.id,
                        type = textType.type,
                        name = textType.name,
                    ),
                )

                // Items are handled only under an active type, and a null items list is skipped.
                // Each item takes its parent's id as text_type_id.
                textType.items?.forEach { textItem ->
                    if (textItem.active) {
                        localSource.database.textItemQueries.insert(
                            TextItemEntity(
                                id = textItem.id,
                                text = textItem.text,
                                text_type_id = textType.id,
                                code = textItem.code,
                            ),
                        )
                    } else {
                        localSource.database.textItemQueries.removeById(textItem.id)
                    }
                }
            } else {
                // Deletes only the type row; its items are not visited, so their rows remain.
                localSource.database.textTypeQueries.removeById(textType.id)
            }
        }
    }
}
