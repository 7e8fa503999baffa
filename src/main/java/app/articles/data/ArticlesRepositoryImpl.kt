/*
 * Exposes the article catalogue held in the local code-list database as coroutine flows, together
 * with stock, image and synchronization operations. Most lookups follow one path: they build a
 * query on the article view, observe it as a LoadState flow on the database dispatcher, and map
 * each successful row set to domain Articles on the default dispatcher. Failure and Loading pass
 * through unchanged. The full article list is collected eagerly when the object is built, so its
 * latest success can be read at once through observeTransactions.
 */
package app.articles.data

import app.articles.ArticleRepository
import app.articles.ProtoOutput
import app.articles2.ArticleGroupTypesRemoteDataSource
import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.CodeListsSettings
import app.codelists.data.ArticleImagesUpdater
import app.codelists.data.toCodeList
import app.codelists.data.toDomainList
import app.measureunits.MeasureUnitsHolder
import app.provider.articles.Article
import app.provider.articles.ArticleImageInfo
import app.provider.articles.MeasureUnit
import app.serialnumber.SerialNumberRepositoryImpl
import app.settings4.SettingsStore
import app.status.LoadState
import app.stock.ArticleStock
import app.status.PaymentError
import app.util.ProjectConfig
import codelist.remote.RemoteDataSourceHolder
import database.observeOneOrNull
import app.billing2.ArticleViewEntityMapper
import app.billing2.MeasureUnitEntity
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
import kotlinx.coroutines.withContext
import measureunits.MeasureUnitStore
import preferences.SettingsSource
import prices.PriceStore
import server.codelists.quarenex.QuareNexWrapper
import melnonia.MelnoNiaRepositoryImpl

internal class ArticlesRepositoryImpl(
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
    /**
     * Kept as a property so that every lookup below can move its mapping work onto this dispatcher
     * with flowOn.
     */
    val defaultDispatcher = defaultCoroutineDispatcher
  /**
   * Returns the eagerly shared list, so callers get the last successfully loaded articles at once,
   * or an empty list before the first success.
   */
  override  fun observeTransactions(): StateFlow<List<Article>> =syncStateFlow
    override  fun observeImageCount(): Flow<Int?> = syncStatus.articlesListId
    /**
     * LazyLogger.INSTANCE is first read when lazyMutex.value is accessed, not when the repository
     * is built.
     */
    val lazyMutex = lazy { LazyLogger.INSTANCE }
    /**
     * Shared source for getAllArticles and syncStateFlow. It is declared before syncStateFlow
     * because property initializers run in order, and syncStateFlow reads this value while it is
     * being built.
     */
    private val allArticlesFlow: Flow<LoadState<List<Article>, PaymentError>> =
        database.articlesQuery
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toDomainList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    // Failure is rebuilt with the same error type so the generic payload type can
                    // change from rows to Articles.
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
     * Cold flow: each collection asks the server again.
     */
    override fun getArticleStock(articleCode: String): Flow<LoadState<List<ArticleStock>, PaymentError>> = flow {
        // Calls the two-argument overload with this flow's collector, so the overload emits its
        // states straight into the returned flow.
        getArticleStock(articleCode, this)
    }
    /**
     * Cold flow: each collection asks the server again.
     */
    override fun observeImageQueue(): Flow<LoadState<ArticleImageInfo?, PaymentError>> = flow {
        // Hands this flow's collector to getArticleImageInfo, which emits the states for the
        // returned flow.
        getArticleImageInfo(this)
    }
    /**
     * Cold flow: each collection runs the synchronization again with the same flag.
     */
    override  fun observeDownloadFlag(isDownloaded: Boolean): Flow<LoadState<Unit, PaymentError>> = synchronize(isDownloaded)

    /**
     * Re-runs and re-emits whenever the underlying query result changes, because the query is
     * observed through asResourceFlow rather than read once.
     */
    override fun getArticlesByName(
        input: String
    ): Flow<LoadState<List<Article>, PaymentError>> =
        database.database.articleViewQueries.run {
                // Passes two patterns to the query: a diacritic-insensitive one and a plain
                // substring LIKE pattern. For the input abc the second pattern is %abc%, which
                // matches abc anywhere in the compared value.
                ArticlesByNameOrPLuOrEanQuery(input.toDiacriticInsensitivePattern(), "%$input%", ArticleViewEntityMapper(this))
            }
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toDomainList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    // Mapping to domain Articles runs on defaultDispatcher through the flowOn
                    // below, while the query itself runs on database.dispatcher.
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)

    /**
     * Same patterns as getArticlesByName, also applied to the text1 column.
     */
    override fun fetchArticlesByGroup(
        input: String
    ): Flow<LoadState<List<Article>, PaymentError>> =
        database.database.articleViewQueries.run {
                // Builds the same two patterns as getArticlesByName, but passes them to the query
                // that also covers text1, so it can return more rows for the same input.
                ArticlesByNameOrPluOrEanOrText1Query(input.toDiacriticInsensitivePattern(), "%$input%", ArticleViewEntityMapper(this))
            }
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

    override fun getArticleById(id: Long): Flow<LoadState<Article, PaymentError>> =
        database.database.articleViewQueries.run { ArticleByIdQuery(id, ArticleViewEntityMapper(this)) }
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toCodeList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)

    /**
     * Matches the plu string as given, with no wildcard pattern, and maps the single row with
     * toCodeList.
     */
    override fun getArticleByCode(plu: String): Flow<LoadState<Article, PaymentError>> =
        database.database.articleViewQueries.run { ArticleByPluQuery(plu, ArticleViewEntityMapper(this)) }
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toCodeList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)

    /**
     * Despite the method name, the parameter is matched as given through ArticleByEan13PluQuery;
     * no name pattern is built.
     */
    override fun getArticleByName(ean13Plu: String): Flow<LoadState<Article, PaymentError>> =
        database.database.articleViewQueries.run { ArticleByEan13PluQuery(ean13Plu, ArticleViewEntityMapper(this)) }
            .asResourceFlow(database.dispatcher)
            .map { state ->
                when (state) {
                    is LoadState.Success -> LoadState.Success(
                        state.data.toCodeList()
                    )
                    is LoadState.Failure -> LoadState.Failure(state.type)
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .flowOn(defaultDispatcher)


    /**
     * The local images are read first. If getLocalImages throws, the exception propagates and
     * the stored images are not updated.
     */
    override suspend fun pushImageState() {
        // Runs in the caller's context before switching dispatchers. If it throws, the updater is
        // never started.
        val queue = remoteStore.getLocalImages()
        // The updater receives a new mutable copy of the map, so any change it makes to its input
        // does not reach the map returned by getLocalImages. The update runs on the database
        // dispatcher.
        withContext(database.dispatcher) { ArticleImagesUpdater(database, queue.toMutableMap()).update() }
    }
    /**
     * Returns the shared mapped flow rather than a new query, so its upstream is the same
     * database.articlesQuery that syncStateFlow collects.
     */
    override fun getAllArticles(): Flow<LoadState<List<Article>, PaymentError>> = allArticlesFlow

    /**
     * Emits null when no row has this id. type is converted through
     * MeasureUnitType.fromValue.
     */
    override fun getImageInfoType(id: Short): Flow<MeasureUnit?> =
        database.database.measureUnitQueries.run {
            // Reads columns by position: 0 id, 1 name, 2 decimal places, 3 default value, 4 type.
            // Each value is asserted non-null with !!, so a null column throws while the row is
            // read. The adapters turn the stored longs into the entity's field types.
            GetMeasureUnitByIdQuery(id) { cursor ->
                MeasureUnitEntity(
                    measureUnitEntityAdapter.idAdapter.decode(cursor.getLong(0)!!),
                    cursor.getString(1)!!,
                    measureUnitEntityAdapter.decimal_placesAdapter.decode(cursor.getLong(2)!!),
                    measureUnitEntityAdapter.default_valueAdapter.decode(cursor.getLong(3)!!),
                    measureUnitEntityAdapter.typeAdapter.decode(cursor.getLong(4)!!),
                )
            }
        }
            .observeOneOrNull(database.dispatcher)
            .map { entity ->
                entity?.let {
                    // Reached only for a present row; when no row matches, the let is skipped and
                    // the flow emits null.
                    MeasureUnit(
                        measureUnitId = MeasureUnit.MeasureUnitId(it.id),
                        name = it.name,
                        decimalPlaces = it.decimal_places,
                        defaultValue = it.default_value,
                        type = MeasureUnit.MeasureUnitType.fromValue(it.type)
                    )
                }
            }
            .flowOn(defaultDispatcher)

    override fun getArticlesByKeyword(input: String): Flow<LoadState<List<Article>, PaymentError>> {
        // Unlike the other lookups, the query is built by the local data source; this method only
        // maps its states to domain lists.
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

    override fun fetchArticlesByCode(barcode: String): Flow<LoadState<List<Article>, PaymentError>> =
        database.database.articleViewQueries.run { ArticlesByBarcodeQuery(barcode, ArticleViewEntityMapper(this)) }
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
