/*
 * Bundles the storage, serial-number, settings-API and fetch dependencies as public JVM fields;
 * projectConfig is only a constructor parameter and is not kept.
 */
package app.sync.settings

import app.serialnumber.SerialNumberRepositoryImpl
import app.settings4.FetchHandler
import preferences.PreferenceStorage
import app.util.ProjectConfig
import settings.flow.SettingsHolder

class UploadSettingsComponents(
    @JvmField val storage: PreferenceStorage,
    @JvmField val config: SerialNumberRepositoryImpl,
    @JvmField val api: SettingsHolder,
    projectConfig: ProjectConfig,
    @JvmField val repository: FetchHandler,
)
