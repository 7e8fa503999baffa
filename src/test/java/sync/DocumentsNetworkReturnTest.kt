package sync

import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.billing2.BillEntity
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Rule
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import print.model.ReceiptStatus
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * From the start: a document saved while the system reports no network waits, and the documents
 * synchronization that the start screen started sends it when the network returns, with no timer trigger in between.
 */
@RunWith(AndroidJUnit4::class)
class DocumentsNetworkReturnTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        app.component.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun aDocumentSavedOfflineIsSentWhenTheNetworkReturns() {
        app.useActivatedDevice()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use { sendAfterTheNetworkReturns() }
    }

    private fun sendAfterTheNetworkReturns() {
        val component = app.component
        component.activationsSettings.settings.putString("pairingId", "1")
        // The start screen starts the synchronization, whose timer runs shortened.
        compose.waitForText(app.text("scan_id_section"))
        app.fiskalProMobileSynchronizationService.accept(500)
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        // A capability set with internet and Wi-Fi, attached to the active network, so that the
        // system reports it as connected.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        // Polls until at least one callback is registered and returns that list. The same
        // callbacks are used for the loss and for the return.
        val callbacks = awaitValue("connectivity callbacks") { shadowOf(manager).networkCallbacks.takeIf { it.isNotEmpty() } }
        callbacks.forEach { it.onLinkPropertiesChanged(network, LinkProperties()) }
        awaitValue("cashiers") { component.personLookup.createSession().first().takeIf { it.isNotEmpty() } }
        // No more timer triggers: only the network's return may send the document.
        app.fiskalProMobileSynchronizationService.accept(3_600_000)

        callbacks.forEach { it.onLost(network) }
        // Gives the callbacks time to handle the loss before the bill exists.
        Thread.sleep(2_000)
        // A fresh random id, so the count below matches only this test's bill and never one from
        // an earlier run.
        val id = java.util.UUID.randomUUID().toString()
        val now = Clock.System.now()
        component.billDatabase.billQueries.insertBill(
            BillEntity(
                Bill.BillId(id), null, "uuid-$id", "1", "", BillType.Sale, 1L, now, now, null, ReceiptStatus.PRINTED,
                null, null, null, null, null, false, null, null, 1, null, null, null, null, null, null, null, null,
                false, null, null, false, null, null, null, null,
            )
        )
        fun sent() = standIn.documents.count { it["SaveDocument"]?.jsonObject?.get("Id")?.jsonPrimitive?.content == id }
        // The unsent documents' count is handled after it stays for 5 s.
        Thread.sleep(10_000)
        // Still zero after 10 s, past the 5 s wait, so no send happened while the network was
        // reported lost.
        assertEquals("sent while offline", 0, sent())

        // The same signal as the first run's, now the only trigger left to send the bill.
        callbacks.forEach { it.onLinkPropertiesChanged(network, LinkProperties()) }
        // Waits for at least one matching request. Only the presence of a send is checked here,
        // not how many.
        awaitValue("the document sent on the network's return") { sent().takeIf { it > 0 } }
    }
}
