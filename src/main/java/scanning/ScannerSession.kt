/*
 * Links a scan activity to the code that launched it: startScan opens a fresh buffered channel,
 * marks this session as the companion's active one and starts the activity, which attaches itself
 * and delivers results into the channel that the caller reads as a flow. close drops both the
 * activity and the channel.
 */
package scanning

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

internal class ScannerSession(
    private val context: Context,
) : ScanSession, ScannerLauncher {

    private var channel: Channel<ScanAction>? = null
    private var activityHolder: ActivityResultProvider? = null

    override fun attachActivity(activityHolder: ActivityResultProvider) {
        this.activityHolder = activityHolder
    }

    override fun startScan(scanRequestIntent: Intent): Flow<ScanAction> {
        // Starting a new scan cancels the previous channel, ending any flow still reading it.
        channel?.cancel()
        val newChannel = Channel<ScanAction>(Channel.BUFFERED)
        channel = newChannel
        active = this
        context.startActivity(scanRequestIntent)
        return newChannel.receiveAsFlow()
    }

    override fun deliverResult(result: ScanAction) {
        // With no channel, a cancelled one or a full buffer, trySend drops the result without
        // suspending.
        channel?.trySend(result)
    }

    override fun finishActivity() {
        activityHolder?.finish(Activity.RESULT_OK)
    }

    /**
     * After this, results are dropped and finishActivity does nothing until a new activity
     * attaches.
     */
    override fun close() {
        activityHolder = null
        channel?.cancel()
        channel = null
    }

    companion object {
        /** The session of the latest scan, which the scan activity that it starts reports to. */
        internal var active: ScannerSession? = null
    }
}
