/*
 * Persists device, shop and fiscal-provider details in a preference store under fixed string keys.
 * Each val is taken from the store when the data source is constructed. Each suspend setter
 * switches to the api dispatcher and then calls a putOrRemove method for its key. Key strings are
 * written out separately in the getter and the setter, so both must change together.
 */
package app.device3

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DeviceLocalDataSource(
  private val api: CoroutineDispatcher,
  private val store: PreferenceStorage,
) {

  /**
   * Initialized once, at construction, from store.getString; what the value holds is up to
   * PreferenceStorage.
   */
  val lastPosName = store.getString("last_pos_name")

  val lastPosNumber = store.getLong("last_pos_number")

  val lastShopName = store.getString("last_shop_name")

  val lastShopNumber = store.getLong("last_shop_number")

  val lastWithdrawalDocumentReference = store.getString("last_withdrawal_document_reference")

  val fiscalProviderActivated = store.getBoolean("fiscal_provider_activated")

  val fiscalProviderLastActiveIp = store.getString("fiscal_provider_last_active_ip")

  /**
   * Unlike the other keys, this one is camelCase; storeExternalDocsSearchEnabled must use exactly
   * the same spelling.
   */
  val externalDocsSearchEnabled = store.getBoolean("externalDocsSearchEnabled")

  /**
   * Every write is moved onto api.
   */
  suspend fun setLastPosName(value: String): Unit = withContext(api) { store.putOrRemoveString("last_pos_name", value) }

  /**
   * The number, activation and IP setters accept null, while the name and withdrawal-reference
   * setters take only non-null values.
   */
  suspend fun setLastPosNumber(value: Long?): Unit = withContext(api) { store.putOrRemoveLong("last_pos_number", value) }

  suspend fun setLastShopName(value: String): Unit = withContext(api) { store.putOrRemoveString("last_shop_name", value) }

  suspend fun setLastShopNumber(value: Long?): Unit = withContext(api) { store.putOrRemoveLong("last_shop_number", value) }

  suspend fun setLastWithdrawalDocumentReference(value: String): Unit = withContext(api) { store.putOrRemoveString("last_withdrawal_document_reference", value) }

  suspend fun setFiscalProviderActivated(value: Boolean?): Unit = withContext(api) { store.putOrRemoveBoolean("fiscal_provider_activated", value) }

  suspend fun setFiscalProviderLastActiveIp(value: String?): Unit = withContext(api) { store.putOrRemoveString("fiscal_provider_last_active_ip", value) }

  /**
   * Named differently from the other setters but writes the same way, on api through
   * putOrRemoveBoolean.
   */
  suspend fun storeExternalDocsSearchEnabled(externalDocsSearchEnabled: Boolean): Unit =
    withContext(api) { store.putOrRemoveBoolean("externalDocsSearchEnabled", externalDocsSearchEnabled) }

}
