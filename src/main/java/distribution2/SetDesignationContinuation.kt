package distribution2

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The only key shared by the data source's read and setDesignation's write.
 */
private const val SELECTED_DESIGNATION = "selected_designation"

class DistributionSettingsLocalDataSourceImpl(
    val settings: PreferenceStorage,
    val dispatcher: CoroutineDispatcher,
) {
    val designationState = settings.getString(SELECTED_DESIGNATION)
}

/**
 * Stores the designation under the same key that designationState reads.
 */
internal suspend fun setDesignation(dataSource: DistributionSettingsLocalDataSourceImpl, designation: String) {
    dataSource.settings.putOrRemoveString(SELECTED_DESIGNATION, designation)
}
