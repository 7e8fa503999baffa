package app.device3

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DeviceLocalDataSource(
  private val api: CoroutineDispatcher,
  private val store: PreferenceStorage,
) {

  /**
   * These values are read from store when the object is built, on the caller's thread rather than
   * on api.
   */
  val lastPosName = store.getString("last_pos_name")

  val lastPosNumber = store.getLong("last_pos_number")

  val lastShopName = store.getString("last_shop_name")

  val lastShopNumber = store.getLong("last_shop_number")

  val lastWithdrawalDocumentReference = store.getString("last_withdrawal_document_reference")

  val fiscalProviderActivated = store.getBoolean("fiscal_provider_activated")

  val fiscalProviderLastActiveIp = store.getString("fiscal_provider_last_active_ip")

  val externalDocsSearchEnabled = store.getBoolean("externalDocsSearchEnabled")

  /**
   * Every write is moved onto api. Only these five keys have setters, so the fiscal provider and
   * docs-search flags are read-only here.
   */
  suspend fun setLastPosName(value: String): Unit = withContext(api) { store.putOrRemoveString("last_pos_name", value) }

  suspend fun setLastPosNumber(value: Long?): Unit = withContext(api) { store.putOrRemoveLong("last_pos_number", value) }

  suspend fun setLastShopName(value: String): Unit = withContext(api) { store.putOrRemoveString("last_shop_name", value) }

  suspend fun setLastShopNumber(value: Long?): Unit = withContext(api) { store.putOrRemoveLong("last_shop_number", value) }

  suspend fun setLastWithdrawalDocumentReference(value: String): Unit = withContext(api) { store.putOrRemoveString("last_withdrawal_document_reference", value) }

}
