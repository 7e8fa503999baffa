package app.articles2

import app.api.ApiClient

class ArticleGroupTypesRemoteDataSource(
    private val httpClient: ApiClient,
)
