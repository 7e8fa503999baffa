/*
 * Holds the API client, serial-number source, local code-list source and settings store shared by
 * a text types sync, and exposes the stored text types as a state flow. Each collection of
 * synchronize builds a new TextTypesSyncCoroutine and passes it this context, so that coroutine
 * can reach those dependencies and emit its progress into the returned flow.
 */
package app.codelists

import app.api.ApiClient
import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.CodeListsSettings
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import app.text.TextBlock
import app.util.ProjectConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

internal class TextTypesSyncContext(
    scope: CoroutineScope,
    val api: ApiClient,
    val dispatcher: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
    val config: CodeListsLocalDataSource,
    val keyValueStore: CodeListsSettings,
) {
    /**
     * The provider is cast unchecked to the load-state flow type. Eagerly starts collecting in
     * scope right away, so subscribers get Loading first and then the latest state.
     */
    @Suppress("UNCHECKED_CAST")
    val textTypes: Flow<LoadState<List<TextBlock>, PaymentError>> =
        (TextTypesFlowProvider(config.textTypesQuery, 0) as Flow<LoadState<List<TextBlock>, PaymentError>>)
            .stateIn(scope, SharingStarted.Eagerly, LoadState.Loading)

    /**
     * Downloads the text types (all of them when [force]d): the texts code list of the
     * synchronization.
     */
    fun synchronize(force: Boolean): Flow<LoadState<Unit, PaymentError>> =
        flow { TextTypesSyncCoroutine(force, this@TextTypesSyncContext)(this) }
}
