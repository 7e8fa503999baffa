/*
 * Synchronizes articles and their code lists from remote sources into the local database and
 * reports the outcome as a LoadState flow. A forced refresh first clears the stored list id and
 * every timestamp; otherwise only the articles timestamp is cleared, and only when a code-list
 * timestamp is missing. The fetches then run nested in a fixed order: measure units, group types,
 * groups, types, articles. Only the innermost block holds all five results, so the write, the
 * saved timestamps and the Success emission all happen there.
 */
package app.articles.data

import app.flow.collectSuccess
import app.flow.onResult
import app.codelists.data.codeListsUpdate
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal fun ArticlesRepositoryImpl.synchronize(forceRefresh: Boolean): Flow<LoadState<Unit, PaymentError>> {
    return flow {
        if (forceRefresh) {
            // Vynucená synchronizace: smaže se uložené ListId článků i všechny timestampy
            syncStatus.saveArticlesListId(null)
            syncStatus.saveArticlesTimestamp(null)
            syncStatus.saveSetting("code_lists_article_types_timestamp", null)
            syncStatus.saveSetting("code_lists_measure_units_timestamp", null)
            syncStatus.saveSetting("code_lists_article_groups_timestamp", null)
        } else {
            // Chybí-li některý z timestampů číselníků, smaže se i timestamp článků
            if (syncStatus.measureUnitsTimestamp.first().isNullOrEmpty() ||
                syncStatus.quareNexTimestamp.first().isNullOrEmpty() ||
                syncStatus.articleTypesTimestamp.first().isNullOrEmpty()
            ) {
                // For example, if measure units have a timestamp but article types are empty, the
                // condition holds and only the articles timestamp is cleared.
                syncStatus.saveArticlesTimestamp(null)

            }
        }


        // The success branch does nothing; a failure is wrapped in VatSyncFailure and handed to
        // lazyMutex.value.
        lazyCache.synchronize().onResult({ }, { lazyMutex.value(VatSyncFailure(it)) })

        // Each nested collectSuccess passes this outer collector, and its lambda receives the
        // value the next stage builds on.
        getRemoteMeasureUnits().collectSuccess(this) { measureUnits ->
            flow { GroupTypesContinuation(this@synchronize)(this) }.collectSuccess(this) { groupTypes ->
                flow { GroupsContinuation(this@synchronize)(this) }.collectSuccess(this) { groups ->
                    flow { TypesContinuation(this@synchronize)(this) }.collectSuccess(this) { types ->
                        getRemoteArticlesWithListIdLogic().collectSuccess(this) { articles ->

                            val scope = remoteStore.getLocalImages()
                            // A single call receives forceRefresh, every fetched list and the
                            // local images from remoteStore.
                            database.codeListsUpdate(
                                forceRefresh,
                                articles.articlesListId,
                                measureUnits.units,
                                groupTypes.groupTypes,
                                groups.groups,
                                types.types,
                                articles.articles,
                                scope,
                            )

                            // The list id and timestamps are saved only after the database write,
                            // so if codeListsUpdate throws, the previous values stay in place.
                            syncStatus.saveArticlesListId(articles.articlesListId.toInt())
                            syncStatus.saveArticlesTimestamp(articles.newTimestamp)
                            syncStatus.saveSetting("code_lists_article_types_timestamp", types.newTimestamp)
                            syncStatus.saveSetting("code_lists_measure_units_timestamp", measureUnits.newTimestamp)
                            syncStatus.saveSetting("code_lists_article_groups_timestamp", groups.newTimestamp)
                            emit(LoadState.Success(Unit))
                        }
                    }
                }
            }
        }
    }
}
