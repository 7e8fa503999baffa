/*
 * Resets the saved articles timestamp to null when invoked; it does nothing else.
 */
package app.codelists.data

import kotlinx.coroutines.CoroutineScope

internal class CodeListMigrationAfter54(private val migrations: CodeListDatabaseMigrations) {
  suspend operator fun invoke(scope: CoroutineScope) {
    migrations.codeListsSettingsDataSource.saveArticlesTimestamp(null)
  }
}
