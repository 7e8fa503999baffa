/*
 * Holds an ApiClient reference, exposed as store, with no further behavior.
 */
package settings.flow

import app.api.ApiClient

class SettingsHolder(val store: ApiClient) {
}
