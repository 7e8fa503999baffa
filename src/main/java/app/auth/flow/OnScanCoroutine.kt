/*
 * Starts a one-time scan and collects its states. Each state is stored in sideEffectState, a
 * successful scan becomes a login input, and a failure shows the scan-failed message. The call
 * suspends until the flow returned by enqueue completes.
 */
package app.auth.flow

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.auth.state.ActionState
import messages.scanFailedMessage
import auth3.ScanLoginCodeCollector
import scan.OneTimeSettings
import scan.ScanSettings

internal suspend fun LoginScreenViewModel.onScanCoroutine() {
    val scanner = effects
    ScanSettings.OneTimeMode().let { settings ->
        scanner.analytics.enqueue(settings).collect(ScanLoginCodeCollector(FlowCollector { oneTimeSettings ->
            sideEffectState.value = oneTimeSettings
            when (oneTimeSettings) {
                is OneTimeSettings.Success -> {
                    val result = oneTimeSettings.result
                    // The current action state decides what the scanned value means. After
                    // MessageStatus it is a personal number, after ErrorStatus it is the password
                    // for the stored account, and otherwise it is ignored.
                    when (val data = resultState.value) {
                        is ActionState.MessageStatus -> {
                            viewModelScope.launch {
                                onLoginWithoutPasswordCoroutine(result)
                            }
                        }

                        is ActionState.ErrorStatus -> {
                            viewModelScope.launch {
                                onLoginWithPasswordCoroutine(data.account.personalNumber, result)
                            }
                        }

                        else -> Unit
                    }
                }

                is OneTimeSettings.Scanning, OneTimeSettings.Pending -> Unit

                is OneTimeSettings.Failure -> {
                    infoMessageState.value = scanFailedMessage
                }
            }
        }, scanner))
    }
}
