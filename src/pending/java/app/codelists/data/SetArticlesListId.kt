/*
 * Stores the articles list id under a fixed settings key through putOrRemoveInt, on the
 * dispatcher.
 */
package app.codelists.data

import kotlinx.coroutines.withContext

suspend fun CodeListsSettingsDataSource.setArticlesListId(
    listId: Int?
) {
    withContext(dispatcher) {
        settings.putOrRemoveInt(
            "code_lists_articles_list_id",
            listId
        )
    }
}
