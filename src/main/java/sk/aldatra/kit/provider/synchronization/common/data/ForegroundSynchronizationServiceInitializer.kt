/*
 * Runs at app startup through androidx.startup. It reads the synchronization config from the Hilt
 * entry point and starts ForegroundSynchronizationService unless no services are allowed.
 */
package sk.aldatra.kit.provider.synchronization.common.data

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.startup.Initializer
import dagger.hilt.android.EntryPointAccessors
import sk.aldatra.kit.provider.synchronization.common.domain.ForegroundSynchronizationService
import synchronization.SynchronizationEntryPoint

class ForegroundSynchronizationServiceInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val config = EntryPointAccessors
            .fromApplication(context, SynchronizationEntryPoint::class.java)
            .config()
        // Nothing to synchronize, so the service is not started.
        if (config.allowedServices.isEmpty()) {
            return
        }
        val intent = Intent(context, ForegroundSynchronizationService::class.java)
        val requestCode = ForegroundSynchronizationService.requestCode
        // On API 26 and later the foreground start obliges the service to call startForeground
        // soon, which its onStartCommand does. Older versions lack that call, so they use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * No other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
