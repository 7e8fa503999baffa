/*
 * Holds a single ApiClient, exposed as the public client property.
 */
package codelist.remote

import app.api.ApiClient

class RemoteDataSourceHolder(
	val client: ApiClient,
)
