package app.contacts2

import app.preferences.PreferenceStorage
import ea.A_2
import ha.g_2

class ContactsSettingsDataSource(
    private val config: A_2,
    val prefs: PreferenceStorage,
) {

    /**
     * These keys must match the ones the Set*CustomersTimestamp use cases write.
     */
    val personTimestamp: g_2<String?> =
        prefs.observeString("person_customers_timestamp")

    val companyTimestamp: g_2<String?> =
        prefs.observeString("company_customers_timestamp")

}
