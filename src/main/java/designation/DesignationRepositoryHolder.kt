/*
 * Holds a settings store, which InputRequiredChecker reaches through a cast.
 */
package designation

import app.settings4.SettingsStore

class DesignationRepositoryHolder(val repository: SettingsStore) {
}
