package sync.unsent

import closures.data.ClosuresLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * STAND-IN: the closed closures that the portal has not received yet. The tree holds no client of
 * a portal closure upload (DocumentsApi saves documents only; the closures API only reads the
 * portal's interval closure), so none is sent: a pass reports [DataModelResult.Success] when no
 * closed closure is unsent and [DataModelResult.Error] while some are. The documents
 * synchronization runs it after [SendUnsentDocumentsUseCase] on each trigger.
 */
class SendUnsentClosuresUseCase(
    private val closuresLocalDataSource: ClosuresLocalDataSource,
) {
    operator fun invoke(): Flow<DataModelResult> = flow {
        val unsent = closuresLocalDataSource.selectUnsentClosedClosures()
        emit(if (unsent.isEmpty()) DataModelResult.Success else DataModelResult.Error("${unsent.size} closures were not sent."))
    }
}
