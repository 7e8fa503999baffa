package catalogsearch

import app.articles.SearchArticlesUseCase
import app.provider.articles.Article
import kotlinx.coroutines.flow.Flow

// An empty query lists every article; otherwise the articles are searched by name, PLU, EAN and text1.
internal fun CatalogSearchViewModel.searchFlatMapLambda(query: String): Flow<List<Article>?> =
    if (query.isEmpty())
        /**
         * Either branch can emit null; CatalogSearchMapCollector turns a null list into an empty
         * one.
         */
        articlesRepository.getAllArticles().successNotNull()
    else
        catalogDataSource(query, SearchArticlesUseCase.SearchMode.NAME_PLU_EAN_TEXT1)
