/*
 * Seeds the selected country from the first value the repository's settings flow emits.
 */
package phonenumber.ui

import kotlinx.coroutines.flow.first

internal suspend fun PhoneNumberScreenViewModel.initialLoad() {
    selectedCountry.value = repository.toSettings().first()
}
