/*
 * Holds an ApiClient as a public property; it makes no requests itself.
 */
package app.articles2

import app.api.ApiClient

class ArticleGroupTypesRemoteDataSource(
    val httpClient: ApiClient,
)
