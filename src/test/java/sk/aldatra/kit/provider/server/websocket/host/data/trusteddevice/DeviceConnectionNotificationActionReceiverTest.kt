/*
 * Seeds two pending devices through the Application's own graph, broadcasts allow and deny intents
 * addressed by class name to the receiver, and polls the stored device list until each status
 * changes. `send` builds each intent and runs the main looper so the broadcast is delivered before
 * the next one goes out. `awaitStatus` repeats `statusOf` every 20 ms for up to two minutes.
 */
package sk.aldatra.kit.provider.server.websocket.host.data.trusteddevice

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.status.LoadState
import dagger.hilt.internal.GeneratedComponentManager
import device.DeviceStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import trusteddevice.TrustedDeviceEntity

/**
 * The notification's allow and deny actions, sent to the receiver that the manifest
 * declares, change the waiting device's stored trust status; an intent without a device id
 * changes nothing.
 */
@RunWith(AndroidJUnit4::class)
class DeviceConnectionNotificationActionReceiverTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The Hilt-generated component of the test Application; the test seeds and reads the stored
     * devices through it.
     */
    private val graph = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    /**
     * Skips every non-Success state of the flow and reads the first loaded list; null when no
     * stored device has the id.
     */
    private suspend fun statusOf(deviceId: String): DeviceStatus? =
        graph.trustedDeviceDataSource.devices.filterIsInstance<LoadState.Success<List<TrustedDeviceEntity>>>().first()
            .data.firstOrNull { it.deviceId == deviceId }?.status

    /**
     * If 120 s pass, withTimeout throws and fails the test; `delay` lets that cancellation reach
     * the loop.
     */
    private suspend fun awaitStatus(deviceId: String, expected: DeviceStatus) = withTimeout(120_000) {
        while (statusOf(deviceId) != expected) delay(20)
    }

    private fun send(action: String, deviceId: String?) {
        val intent = Intent(action).setClassName(app, DeviceConnectionNotificationActionReceiver::class.java.name)
        // With a null id no extra is put, which the third send relies on.
        deviceId?.let { intent.putExtra("DEVICE_ID", it) }
        app.sendBroadcast(intent)
        // Runs the queued broadcast to the receiver before the next send.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun allowAndDenyChangeTheWaitingDevicesStatus() = runBlocking {
        graph.trustedDeviceDataSource.insertDevice(TrustedDeviceEntity("waiter-1", DeviceStatus.PENDING))
        graph.trustedDeviceDataSource.insertDevice(TrustedDeviceEntity("waiter-2", DeviceStatus.PENDING))

        send("ALLOW_AUTH_REQUEST", "waiter-1")
        send("DENY_AUTH_REQUEST", "waiter-2")
        send("ALLOW_AUTH_REQUEST", null)

        awaitStatus("waiter-1", DeviceStatus.ALLOWED)
        awaitStatus("waiter-2", DeviceStatus.DENIED)
        // Checked again after both waits, so the id-less allow sent third has not moved waiter-1
        // off ALLOWED.
        assertEquals(DeviceStatus.ALLOWED, statusOf("waiter-1"))
    }
}
