package codelists

import app.status.LoadState
import kotlinx.coroutines.flow.Flow

/**
 * The code lists that the synchronization downloads, each as the download of one list (payment
 * types, VAT groups, printers, ...) that ends in Success or Failure. The object graph adds each
 * code list's repository here when it creates it.
 */
object SettingsRepository {
    val all: MutableList<(force: Boolean) -> Flow<LoadState<*, *>>> = mutableListOf()
}
