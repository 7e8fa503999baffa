/*
 * Shows a full-screen management console picked by an int type extra, and its companion launcher
 * builds that extra from an AppManagementTarget. start packs the target into intent extras and
 * fires them through a PendingIntent into a fresh task. onCreate reads the type back, shows the
 * pre-activation or runtime container inside Theme, and finishes when that container reports it is
 * done. While the console is shown, the activity keeps the screen on, wakes the device for up to
 * 30 seconds and ignores back presses. If the type cannot be read, the activity logs the error and
 * ends at once.
 */
package sk.aldatra.kit.feature.appmanagement.presentation

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import app.common.presentation.BaseActivity
import logging.LogEvent
import logging.LogEventHandler as Logger
import management.AppManagementTarget
import management.ManagementType
import appmanagement.preactivation.PreActivationAppManagementScreenContainer
import app.management.runtime.RuntimeAppManagementScreenContainer
import app.dimens.Theme

/**
 * Backbone for both runtime and pre-activation management.
 * Whichever target is launched it shows whatever console requested by [AppManagementTarget].
 */
class AppManagementActivity : BaseActivity() {
    private val logger by lazy { Logger("AppManagementActivity") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Serves as the done callback for either container and as the exit path when the type
        // cannot be read.
        val onSuccess = { finish() }
        val type = try {
            // A missing extra reads as -1. Any int that matches no entry's value throws just
            // below; the throw is caught, logged, and the activity finishes.
            val intExtra = intent.getIntExtra(KEY_APP_MANAGEMENT_TYPE, -1)
            ManagementType.entries.firstOrNull { it.value == intExtra }
                ?: throw IllegalArgumentException("Unknown value: $intExtra")
        } catch (e: IllegalArgumentException) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "AppManagementType is missing.") }
            onSuccess.invoke()
            // Returning here skips the content, the screen-on flag, the wake lock and the back
            // callback.
            return
        }
        logger { LogEvent.MessageEvent.DebugMessageEvent("AppManagementActivity onCreate() appManagementType: $type") }
        setContent {
            Theme {
                when (type) {
                    ManagementType.PRE_ACTIVATION ->
                        PreActivationAppManagementScreenContainer(onDismiss = onSuccess)
                    ManagementType.RUNTIME ->
                        RuntimeAppManagementScreenContainer(onSuccess = onSuccess)
                }
            }
        }
        // FLAG_KEEP_SCREEN_ON keeps the screen on while this window is visible. The wake lock also
        // turns the screen on and times out after 30 seconds, so nothing has to release it. If no
        // PowerManager comes back, the as? and ?. skip this step silently.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        (applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager)
            ?.newWakeLock(
                PowerManager.FULL_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "AppManagementActivity"
            )?.acquire(30_000)
        // Back presses are swallowed while the management screen is shown.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })
    }

    // BaseActivity.onWindowFocusChanged (final) enables edge-to-edge each time the window gets focus.

    companion object AppManagementLauncher {
        private const val KEY_APP_MANAGEMENT_TYPE = "KEY_APP_MANAGEMENT_TYPE"
        private const val KEY_POSTPONE_FORBIDDEN = "KEY_POSTPONE_FORBIDDEN"
        private const val KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE"

        private val companionLogger by lazy { Logger("AppManagementActivityCompanion") }

        fun start(context: Context, target: AppManagementTarget) {
            val intent = Intent(context, AppManagementActivity::class.java)
                .apply {
                    // NEW_TASK allows starting from a non-activity context. Together with
                    // CLEAR_TASK, it clears any existing task of this activity before the activity
                    // starts.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    when (target) {
                        is AppManagementTarget.PreActivation ->
                            putExtra(KEY_COUNTRY_CODE, target.countryCode)
                        is AppManagementTarget.Runtime ->
                            putExtra(KEY_POSTPONE_FORBIDDEN, target.postponeForbidden)
                    }

                    // onCreate matches this int value back against ManagementType.entries:
                    // PreActivation maps to PRE_ACTIVATION and Runtime maps to RUNTIME.
                    putExtra(
                        KEY_APP_MANAGEMENT_TYPE,
                        when (target) {
                            is AppManagementTarget.PreActivation -> ManagementType.PRE_ACTIVATION
                            is AppManagementTarget.Runtime -> ManagementType.RUNTIME
                        }.value
                    )
                }

            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls resolve to one
            // PendingIntent, and its extras are overwritten by the latest target.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12 (S) on, a PendingIntent must declare its mutability, so
                    // FLAG_IMMUTABLE is added there.
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )

            try {
                // A cancelled PendingIntent is only logged and start returns normally, so callers
                // get no sign that the launch failed.
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                companionLogger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to start AppManagementActivity.") }
            }
        }
    }
}
