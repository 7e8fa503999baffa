package app.di

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The bill item adder of the kiosk's article screens. */
internal fun AppComponent.kioskBillItemAdder(): app.billing5.BillItemAdder {
    val melnoNia = melnonia.MelnoNiaRepositoryImpl(
        defaultCoroutineScope, sync.remote.SyncConfigHolder(apiClient), codeListsLocalDataSource, serialNumberRepository,
        projectConfig, nativeProtocolClient, closureRepository,
    )
    val restrictions = app.bills.usecase.DistributionDocumentRestrictionsUseCase(billRepositoryImpl, settingsStore)
    val maxQuantity = app.bills.validation.MaxQuantityValidator(settingsStore)
    return app.billing5.BillItemAdder(
        billRepositoryImpl, billItemRepository, articleRepository, melnoNia, util.compression.CompressionUtils,
        app.bills.validation.IsArticleValidForBillUseCase(app.bills.validation.ArticleLimits(maxQuantity), settingsStore),
        distribution2.DesignationSyncChecker(deviceService, countryRepository),
        app.bills.discount.ItemDiscountValidationUseCase(), restrictions,
    )
}

/** The payment kiosk's article search (J70), with its own scope. */
internal fun AppComponent.catalogSearchViewModel(): ViewModel {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    return catalogsearch.CatalogSearchViewModel(
        billManager, navigationManagerProvider.get(), app.billing5.UserSessionGuard(authRepository),
        app.billing4.IsBillEmptyUseCase(billItemRepository), app.articles.SearchArticlesUseCase(articleRepository), articleRepository,
        scope,
        app.catalog.presentation.CatalogVmDelegateImpl(scope, articleRepository, kioskBillItemAdder(), billManager, navigationManagerProvider.get()),
    )
}
