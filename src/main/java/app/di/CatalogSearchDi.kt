package app.di

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The payment kiosk's article search (J70), with its own scope. */
internal fun AppComponent.catalogSearchViewModel(): ViewModel {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    return catalogsearch.CatalogSearchViewModel(
        billManager, navigationManagerProvider.get(), app.billing5.UserSessionGuard(authRepository),
        app.billing4.IsBillEmptyUseCase(billItemRepository), app.articles.SearchArticlesUseCase(articleRepository), articleRepository,
        scope,
        app.catalog.presentation.CatalogVmDelegateImpl(scope, articleRepository, billItemAdder, billManager, navigationManagerProvider.get()),
    )
}

/** The payment kiosk's catalogue (J70): groups and their articles, a tap adds the article to the kiosk's bill. */
internal fun AppComponent.catalogViewModel(): ViewModel {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    return app.catalog.presentation.CatalogViewModel(
        articleRepository, billManager, navigationManagerProvider.get(), app.billing5.UserSessionGuard(authRepository),
        app.billing4.EntryResolver, app.billing4.IsBillEmptyUseCase(billItemRepository), scope,
        app.catalog.presentation.CatalogVmDelegateImpl(scope, articleRepository, billItemAdder, billManager, navigationManagerProvider.get()),
    )
}
