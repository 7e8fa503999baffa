/*
 * Exposes flows of the stored person and company customers timestamps, read from PreferenceStorage
 * under the same keys the two timestamp setter classes write.
 */
package app.contacts2

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class ContactsSettingsDataSource(
    val config: CoroutineDispatcher,
    val prefs: PreferenceStorage,
) {

    val personTimestamp: Flow<String?> =
        prefs.getString("person_customers_timestamp")

    val companyTimestamp: Flow<String?> =
        prefs.getString("company_customers_timestamp")

}
