/*
 * Holds one ApiClient in the public api property, separate from BankApiHolder.
 */
package app.datasource

import app.api.ApiClient

class CompanyApiHolder(val api: ApiClient)
