/*
 * Turns a download's progress states into download states for an outer collector, dropping repeats
 * and logging milestones. The last forwarded state is kept in a shared reference so it survives
 * from one emission to the next.
 */
package app.storage.usecase

import logging.LogEvent.MessageEvent
import app.progress.ProgressState
import app.status.PaymentError as FailureType
import app.status.LoadState
import app.storage.usecase.DownloadFileToStorageUseCase.DownloadState
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that collects progress states and emits download states.
 */
internal class DownloadCollector(
    private val previousProgress: Ref.ObjectRef<DownloadState?>,
    private val useCase: DownloadFileToStorageUseCase,
    private val forwardEmit: FlowCollector<LoadState<DownloadState, FailureType>>,
) : FlowCollector<LoadState<ProgressState, FailureType>> {

    /**
     * Failures pass through with the same type and Loading is dropped. Each success becomes
     * Downloading, with the percentage rounded to an integer, or Downloaded.
     */
    override suspend fun emit(value: LoadState<ProgressState, FailureType>) {
        when (value) {
            is LoadState.Failure -> forwardEmit.emit(LoadState.Failure(value.type))
            LoadState.Loading -> {}
            is LoadState.Success -> {
                val progress =
                    when (val progress = value.data) {
                        is ProgressState.ProgressPercentage ->
                            DownloadState.Downloading(progress = progress.percentage.roundToInt())
                        is ProgressState.SuccessProgress -> DownloadState.Downloaded
                    }
                // Only a state that differs from the last one forwarded is logged and emitted. For
                // example, 12.4% and 12.2% both round to 12, so they produce one emission.
                if (progress != previousProgress.element) {
                    when (progress) {
                        is DownloadState.Downloading -> {
                            // Progress is logged only at multiples of 25: 50 is logged but 49 is
                            // not.
                            if (progress.progress % 25 == 0) {
                                useCase.logger {
                                    MessageEvent.WarningMessageEvent(
                                        "Download progress: ${progress.progress}%"
                                    )
                                }
                            }
                        }
                        is DownloadState.Downloaded -> {
                            useCase.logger { MessageEvent.WarningMessageEvent("Download completed.") }
                        }
                    }
                    forwardEmit.emit(LoadState.Success(progress))
                    // This is recorded after forwarding, so the next emission is compared against
                    // this state.
                    previousProgress.element = progress
                }
            }
        }
    }
}
