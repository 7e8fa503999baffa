/*
 * Wraps an ApiClient, exposed through the property named preferences.
 */
package devicedata

import app.api.ApiClient

class DeviceConfig(val preferences: ApiClient)
