/*
 * Holds only an ApiClient reference, exposed as a public property.
 */
package customers

import app.api.ApiClient

class CompanyCustomersRequest(
    val apiClient: ApiClient
)
