package scanning

import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

/** Ends a camera scan that found nothing in time: the scan's flow gets a reset, the activity closes. */
internal class TimeoutRunnable(private val activity: ScanBaseActivity) : Runnable {
    override fun run() {
        activity.sender.deliverResult(ScanAction.ResetAction)
        activity.finish()
    }
}
