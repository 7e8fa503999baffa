/*
 * Reads and writes code-list sync state in a PreferenceStorage: the articles list id and one
 * timestamp string per code list. The values are exposed as properties assigned from getInt and
 * getString when the object is built, using the fixed keys in the companion object. Writes switch
 * to the dispatcher passed as countrySettingsDataSource, and a null value removes the key instead
 * of storing it.
 */
package app.codelists.data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import preferences.PreferenceStorage

class CodeListsSettings(
    private val countrySettingsDataSource: CoroutineDispatcher,
    private val codeListsSettingsDataSource: PreferenceStorage,
) {

    val articlesListId = codeListsSettingsDataSource.getInt(ARTICLES_LIST_ID_KEY)
    val articlesTimestamp = codeListsSettingsDataSource.getString(ARTICLES_TIMESTAMP_KEY)
    val articleTypesTimestamp = codeListsSettingsDataSource.getString(ARTICLE_TYPES_TIMESTAMP_KEY)
    /**
     * quareNexTimestamp is read from the article groups key.
     */
    val quareNexTimestamp = codeListsSettingsDataSource.getString(ARTICLE_GROUPS_TIMESTAMP_KEY)
    val measureUnitsTimestamp = codeListsSettingsDataSource.getString(MEASURE_UNITS_TIMESTAMP_KEY)
    val paymentTypesTimestamp = codeListsSettingsDataSource.getString(PAYMENT_TYPES_TIMESTAMP_KEY)

    val cashiersTimestamp = codeListsSettingsDataSource.getString(CASHIERS_TIMESTAMP_KEY)

    /**
     * A null list id removes the stored key.
     */
    suspend fun saveArticlesListId(listId: Int?) = withContext(countrySettingsDataSource) {
        codeListsSettingsDataSource.putOrRemoveInt(ARTICLES_LIST_ID_KEY, listId)
    }

    /**
     * Goes through saveSetting, so it uses the same dispatcher and the same null-removes rule.
     */
    suspend fun saveArticlesTimestamp(timestamp: String?) {
        saveSetting(ARTICLES_TIMESTAMP_KEY, timestamp)
    }

    /**
     * Shared write path for string settings. It runs on the same dispatcher as saveArticlesListId;
     * null removes the key.
     */
    suspend fun saveSetting(key: String, timestamp: String?) = withContext(countrySettingsDataSource) {
        codeListsSettingsDataSource.putOrRemoveString(key, timestamp)
    }

    val textTypesTimestamp = codeListsSettingsDataSource.getString(TEXT_TYPES_TIMESTAMP_KEY)

    /**
     * Changing any of these strings leaves values already stored under the old key unread.
     */
    private companion object {
        const val ARTICLES_LIST_ID_KEY = "code_lists_articles_list_id"
        const val ARTICLES_TIMESTAMP_KEY = "code_lists_articles_timestamp"
        const val ARTICLE_TYPES_TIMESTAMP_KEY = "code_lists_article_types_timestamp"
        const val ARTICLE_GROUPS_TIMESTAMP_KEY = "code_lists_article_groups_timestamp"
        const val MEASURE_UNITS_TIMESTAMP_KEY = "code_lists_measure_units_timestamp"
        const val PAYMENT_TYPES_TIMESTAMP_KEY = "code_lists_payment_types_timestamp"
        const val CASHIERS_TIMESTAMP_KEY = "code_lists_cashiers_timestamp"
        const val TEXT_TYPES_TIMESTAMP_KEY = "code_lists_text_types_timestamp"
    }
}
