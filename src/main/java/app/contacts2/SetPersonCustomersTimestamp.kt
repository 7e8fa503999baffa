/*
 * Invoking stores the timestamp under the key personTimestamp reads, and passes a null timestamp
 * through to putOrRemoveString.
 */
package app.contacts2

class SetPersonCustomersTimestamp(
    private val dataSource: ContactsSettingsDataSource,
    private val timestamp: String?,
) {

    suspend operator fun invoke() {
        dataSource.prefs.putOrRemoveString(
            "person_customers_timestamp",
            timestamp
        )
    }

}
