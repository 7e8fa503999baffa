package app.articles.data

import app.articles.ArticleRepository
import app.articles.ProtoOutput
import app.articles2.ArticleGroupTypesRemoteDataSource
import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.CodeListsSettings
import app.codelists.data.toArticle
import app.codelists.data.toDomainList
import app.measureunits.MeasureUnitsHolder
import app.provider.articles.Article
import app.provider.articles.MeasureUnit
import app.serialnumber.SerialNumberRepositoryImpl
import app.settings4.SettingsStore
import app.status.LoadState
import app.util.ProjectConfig
import codelist.remote.RemoteDataSourceHolder
import database.asOneOrNullFlow
import database.asResourceFlow
import database.toDiacriticInsensitivePattern
import app.device3.DeviceService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import measureunits.MeasureUnitStore
import preferences.SettingsSource
import prices.PriceStore
import server.codelists.quarenex.QuareNexWrapper
import melnonia.MelnoNiaRepositoryImpl

class ArticlesRepositoryImpl(
    defaultCoroutineDispatcher: CoroutineDispatcher,
    val database: CodeListsLocalDataSource,
    val syncStatus: CodeListsSettings,
    val priceStore: PriceStore,
    val measureUnitStore: MeasureUnitStore,
    val articleStore: RemoteDataSourceHolder,
    val projectConfig: ProjectConfig,
    val barcodeStore: SerialNumberRepositoryImpl,
    val searchStore: MeasureUnitsHolder,
    val textSearchStore: QuareNexWrapper,
    val eanStore: ArticleGroupTypesRemoteDataSource,
    val lazyCache: MelnoNiaRepositoryImpl,
    val remoteStore: ProtoOutput,
    val settingsStore: SettingsSource,
    val remoteSettingsRepository: SettingsStore,
    val remoteConfig: DeviceService,
) : ArticleRepository {
    val defaultDispatcher = defaultCoroutineDispatcher
  /**
   * Holds only the last successful list. Loading and Failure states are dropped, so a failed
   * reload keeps showing the previous list. It is empty until the first success, and collection
   * starts when the repository is constructed.
   */
  override  fun observeTransactions(): StateFlow<List<Article>> =syncStateFlow
    override  fun observeImageCount(): Flow<Int> = syncStatus.articlesListId
    val lazyMutex = lazy { Mutex() }
    /**
     * Must stay declared above syncStateFlow, whose initializer reads it; moved below, it would
     * still be null during construction. Loading and Failure pass through unchanged, with Failure
     * keeping its type.
     */
    private val allArticlesFlow: Flow<LoadState<List<Article>,Any>> =
        database.allArticles
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toDomainList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
    // Keeps the latest successfully loaded article list, starting with an empty one
    private val syncStateFlow: StateFlow<List<Article>> =
        allArticlesFlow
            .filterIsInstance<LoadState.Success<List<Article>>>()
            .map { it.data }
            .stateIn(
                CoroutineScope(defaultCoroutineDispatcher),
                SharingStarted.Eagerly,
                emptyList()
            )

    /**
     * Cold flow: nothing runs until it is collected, and each collector triggers its own run.
     */
    override fun getQuareNex(
        plu: String
    ): Flow<LoadState<Unit,Any>> = flow {
        emitQuareNex(this@ArticlesRepositoryImpl, plu)
    }
    /**
     * Cold flow: each collection runs emitImageQueue again.
     */
    override fun observeImageQueue(): Flow<LoadState<Unit,Any>> = flow {
        emitImageQueue(this@ArticlesRepositoryImpl)
    }
    /**
     * Cold flow: each collection runs emitDownloadFlag again with the same flag.
     */
    override  fun observeDownloadFlag(isDownloaded: Boolean): Flow<LoadState<Unit,Any>> = flow {
        emitDownloadFlag(isDownloaded, this@ArticlesRepositoryImpl)
    }

    /**
     * Two patterns are passed: a diacritic-insensitive one, and a plain substring one, where "ab"
     * becomes "%ab%". Under SQL LIKE rules, % or _ typed in the input act as wildcards, and an
     * empty input gives "%%", which matches every non-null value.
     */
    override fun getArticlesByNameOrPluOrEan(
        input: String
    ): Flow<LoadState<List<Article>,Any>> =
        database.db.articleViewQueries
            .selectByNameOrPluOrEan(input.toDiacriticInsensitivePattern(), "%$input%")
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toDomainList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)

    /**
     * Same patterns as getArticlesByNameOrPluOrEan, also applied to the text1 column.
     */
    override fun getArticlesByNameOrPluOrEanOrText1(
        input: String
    ): Flow<LoadState<List<Article>,Any>> =
        database.db.articleViewQueries
            .selectByNameOrPluOrEanOrText1(input.toDiacriticInsensitivePattern(), "%$input%")
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toDomainList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)

    /**
     * The query is given database.dispatcher, while flowOn moves the toArticle conversion to
     * defaultDispatcher.
     */
    override fun getArticleById(id: Long): Flow<LoadState<Article,Any>> =
        database.db.articleViewQueries.selectById(id)
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toArticle()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)

    override fun getArticleByPlu(plu: String): Flow<LoadState<Article,Any>> =
        database.db.articleViewQueries.selectByPlu(plu)
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toArticle()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)

    override fun getArticleByEan13Plu(ean13Plu: String): Flow<LoadState<Article,Any>> =
        database.db.articleViewQueries.selectByEan13Plu(ean13Plu)
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toArticle()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)


    /**
     * The remote queue is read first. If getImageQueue throws, the exception propagates and
     * updateArticleImages is never called.
     */
    override suspend fun pushImageState() {
        val queue = remoteStore.getImageQueue()
        database.updateArticleImages(queue)
    }
    /**
     * Unlike observeTransactions, this is not shared: each collector runs its own mapping and also
     * sees Loading and Failure.
     */
    override fun getAllArticles(): Flow<LoadState<List<Article>,Any>> = allArticlesFlow

    /**
     * Emits null when no row has this id. limitCode is converted through
     * MeasureUnitType.fromValue.
     */
    override fun getMeasureUnitById(id: UShort): Flow<MeasureUnit?> =
        database.db.measureUnitQueries.selectById(id)
            .asOneOrNullFlow(database.dispatcher)
            .map { entity ->
                entity?.let {
                    MeasureUnit(
                        id = it.limitId,
                        name = it.name,
                        description = it.description,
                        quantity = it.quantity,
                        limitType = MeasureUnit.MeasureUnitType.fromValue(it.limitCode)
                    )
                }
            }
            .flowOn(defaultDispatcher)

    /**
     * The input goes to fetchArticlesByPluOrEan unchanged, with no wildcard or diacritic pattern
     * built here.
     */
    override fun getArticlesByPluOrEan(input: String): Flow<LoadState<List<Article>,Any>> {
        val producer = database.fetchArticlesByPluOrEan(input)
        return producer
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toDomainList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)
    }

    /**
     * The barcode is passed unchanged, with no wildcard pattern added.
     */
    override fun getArticlesByBarcode(barcode: String): Flow<LoadState<List<Article>,Any>> =
        database.db.articleViewQueries.selectByBarcode(barcode)
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toDomainList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)
}
