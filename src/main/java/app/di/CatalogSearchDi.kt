package app.di

import androidx.lifecycle.ViewModel
import app.catalog.presentation.CatalogVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The payment kiosk's article search, with its own scope. */
internal fun AppComponent.catalogSearchViewModel(): ViewModel = withCatalogDelegate { scope, delegate ->
    catalogsearch.CatalogSearchViewModel(
        billManager, navigationManagerProvider.get(), app.billing5.UserSessionGuard(authRepository),
        app.billing4.IsBillEmptyUseCase(billItemRepository), app.articles.SearchArticlesUseCase(articleRepository), articleRepository,
        scope, delegate,
    )
}

/** The payment kiosk's catalogue: groups and their articles, a tap adds the article to the kiosk's bill. */
internal fun AppComponent.catalogViewModel(): ViewModel = withCatalogDelegate { scope, delegate ->
    app.catalog.presentation.CatalogViewModel(
        articleRepository, billManager, navigationManagerProvider.get(), app.billing5.UserSessionGuard(authRepository),
        app.billing4.EntryResolver, app.billing4.IsBillEmptyUseCase(billItemRepository), scope, delegate,
    )
}

/** A view model's own scope and the catalogue's delegate on it, which both view models take. */
private fun AppComponent.withCatalogDelegate(build: (CoroutineScope, CatalogVmDelegateImpl) -> ViewModel): ViewModel {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    return build(scope, CatalogVmDelegateImpl(scope, articleRepository, billItemAdder, billManager, navigationManagerProvider.get()))
}
