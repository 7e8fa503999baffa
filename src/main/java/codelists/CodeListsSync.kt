package codelists

import app.settings4.SettingsStore
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Downloads the given code lists one after another, each [force]d to download everything again
 * or not: InProgress after each list, then Success, or Failed at the first list that fails.
 * [settings] are the device's settings that the caller synchronizes with them.
 */
fun sync(
    codeLists: List<(force: Boolean) -> Flow<LoadState<*, *>>>,
    settings: SettingsStore,
    force: Boolean,
): Flow<SyncResult> = flow {
    emit(SyncResult.InProgress(0f))
    codeLists.toList().forEachIndexed { index, download ->
        if (download(force).first { it !is LoadState.Loading } is LoadState.Failure) {
            emit(SyncResult.Failed)
            return@flow
        }
        emit(SyncResult.InProgress((index + 1).toFloat() / codeLists.size))
    }
    emit(SyncResult.Success)
}
