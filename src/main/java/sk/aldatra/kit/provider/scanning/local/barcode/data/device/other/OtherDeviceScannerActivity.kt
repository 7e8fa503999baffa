/*
 * Runs a continuous camera barcode scan over every ZXing format and reports accepted values and
 * back presses through sender. Intent extras steer it: CONTINUOUS_MODE_SCAN_CODE_INTERVAL drops
 * repeats of the same value, ONE_TIME_MODE_ENABLED finishes after the first delivery, and TIMEOUT
 * arms a main-thread TimeoutRunnable that each accepted scan re-arms. The camera view resumes in
 * onResume only once camera permission is held, and permission is requested at most once per
 * activity instance. A value the sender pushes back through attachActivity becomes the scan result
 * and closes the activity, and onDestroy cancels the timeout and closes the sender.
 */
package sk.aldatra.kit.provider.scanning.local.barcode.data.device.other

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import scanning.ScanBaseActivity
import scanning.ScanSession
import scanning.TimeoutRunnable

/**
 * Camera scanner activity based on [DecoratedBarcodeView] that delivers scanned values through [sender].
 */
class OtherDeviceScannerActivity : ScanBaseActivity() {

    private var decoratedBarcodeView: DecoratedBarcodeView? = null
    private var beepManager: BeepManager? = null
    private var lastScannedValue: String? = null
    private var lastScanTimeMillis: Long = 0L
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * The permission dialog pauses and resumes the activity, so without this flag a denial would
     * lead straight into another request from onResume.
     */
    private var cameraPermissionRequested = false

    /**
     * Registered as a field initializer because registration has to happen before the activity is
     * started; a grant resumes the camera view, while a denial leaves it paused.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        if (isGranted) {
            decoratedBarcodeView?.resume()
        }
    }

    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            val scanResult = result.getResult()
            if (scanResult.getText() != null) {
                // Avoids scanned same value from running into the handler over and over again
                if (scanResult.getText() == lastScannedValue && (System.currentTimeMillis()
                        - lastScanTimeMillis) < ((intent?.getLongExtra(
                        "CONTINUOUS_MODE_SCAN_CODE_INTERVAL",
                        1000L,
                    ) ?: 1000L))
                ) {
                    // The window is measured from the last accepted scan, since dropped scans do
                    // not update lastScanTimeMillis; with the default 1000 ms, the same text seen
                    // again 400 ms later is dropped, while at 1200 ms it is delivered again, and a
                    // different text is never dropped.
                    return
                }

                // Re-arming here makes TIMEOUT count from the latest accepted scan rather than
                // from launch.
                scheduleTimeout()
                lastScanTimeMillis = System.currentTimeMillis()
                lastScannedValue = scanResult.getText()

                sender.deliverResult(ScanAction.ScannedValue(scanResult.getText()))

                decoratedBarcodeView?.setStatusText(scanResult.getText())

                beepManager?.playBeepSoundAndVibrate()

                // A missing extra means continuous mode, so the activity keeps scanning after each
                // delivery.
                val oneTimeModeEnabled =
                    intent?.getBooleanExtra("ONE_TIME_MODE_ENABLED", false) ?: false
                if (oneTimeModeEnabled) {
                    finish()
                }
            }
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_device_scanner)

        decoratedBarcodeView = findViewById<DecoratedBarcodeView>(R.id.decorated_barcode_view)?.apply {
            // Every BarcodeFormat value is enabled, so the decoder does not filter by symbology.
            this.barcodeView.decoderFactory =
                DefaultDecoderFactory(BarcodeFormat.values().toList())
            this.initializeFromIntent(intent)
        }
        // Arming the timeout before any scan lets an idle session still end when TIMEOUT is set.
        scheduleTimeout()
        decoratedBarcodeView?.decodeContinuous(barcodeCallback)

        beepManager = BeepManager(this)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                sender.deliverResult(ScanAction.BackPressedAction)
                finish()
            }
        })

        // Whatever the sender passes to this callback is stored with setScanResult, and the
        // activity then closes.
        sender.attachActivity {
            setScanResult(it)
            finish()
        }
    }

    override fun onDestroy() {
        // Removing pending callbacks keeps TimeoutRunnable from firing after the activity is
        // destroyed.
        timeoutHandler.removeCallbacksAndMessages(null)
        sender.close()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The barcode view gets the key event first, and super handles it only when the view
        // returns false.
        return (decoratedBarcodeView?.onKeyDown(keyCode, event) ?: false) ||
            super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        decoratedBarcodeView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runtime permissions exist only from API 23 (M); below that the permission is granted at
        // install and the view resumes directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA,
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        } else {
            decoratedBarcodeView?.resume()
        }
    }

    private fun scheduleTimeout() {
        // A missing or non-positive TIMEOUT disables the timeout. With TIMEOUT 5000 and an
        // accepted scan at 3 s, the earlier post is cleared and the runnable fires at 8 s.
        intent?.getLongExtra("TIMEOUT", 0L)?.takeIf { it > 0 }?.let {
            timeoutHandler.removeCallbacksAndMessages(null)
            timeoutHandler.postDelayed(TimeoutRunnable(this), it)
        }
    }
}
