/*
 * Invoking stores the timestamp under the key companyTimestamp reads, and passes a null timestamp
 * through to putOrRemoveString.
 */
package app.contacts2

class SetCompanyCustomersTimestamp(
    private val dataSource: ContactsSettingsDataSource,
    private val timestamp: String?,
) {
    suspend operator fun invoke() {
        dataSource.prefs.putOrRemoveString(
            "company_customers_timestamp",
            timestamp
        )
    }

}
