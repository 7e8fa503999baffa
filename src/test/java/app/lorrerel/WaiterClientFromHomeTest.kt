package app.lorrerel

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.bill.OpenTab
import app.bill.OpenTabsState
import app.billing2.ArticleEntity
import app.billing2.ArticleImageQueries
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database2.BillDatabase
import app.bills.LorreRelHostRepository
import app.certificate.CertificateProvider
import app.certificate.GetWebsocketCertificateKeyStoreUseCase
import app.lorrerel.handler.HostMessageStartCoroutine
import app.lorrerel.handler.LorreRelHandlerContext
import app.lorrerel.handler.LorreRelResponder
import app.lorrerel.handler.LorreRelSubscriptionHandler
import app.payment.methods.PaymentFlows
import app.settings4.SettingsStoreImpl
import app.state.StateFlags
import app.tables.config.SerializerHolder
import app.tables.config.TablesMapConfigurationDataSource
import app.tables.config.TablesMapConfigurationProvider
import app.trusteddevice.DeviceConnectionNotifierImpl
import app.trusteddevice.TrustedDeviceDataSourceImpl
import app.trusteddevice.TrustedDeviceRepositoryImpl
import app.websocket2.MessageCodec
import bill.order.CreateNewShopScopedOrderNumberUseCase
import bill.order.PrintStatusChecker
import bills.LorreRelCanUnlockBillUseCase
import bills.LorreRelLockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.data.BillRepository
import bills.data.ParkBillCoroutine
import bills.data.repository.BillDocumentNumberProvider
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillOrderRepository
import bills.data.repository.BillRepositoryImpl
import bills.data.repository.ReceiptSyncRepository
import bills.data.repository.TimestampIdGenerator
import app.flow.successOrNull
import app.websocket.SocketState
import bills.converter.AppExtensions
import config.Setting.MobileWaiter.MobileWaiterOption
import connectivity.data.WifiConnectivityRepository
import device.api.ActivationSource
import fenvatec.FenvaTecSchema
import identity.PidProvider
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.elvilio.server.WebsocketServer
import network.NetworkMonitor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.articlePager
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.openDayWithDeposit
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import stubs.FiscalModuleStandIn
import usecase.AllowPendingDeviceUseCase

/**
 * From the start: a waiter device that the server's device settings make the waiter link's
 * client (mobile_waiter REMOTE_SERVER, the remote server's IP user_name and port offline_slots, as the LAN pairing
 * stores them) asks in, once at home, at the host device (auth first), which keeps it pending until it is
 * approved; then the sale screen's open tabs button counts and lists the host's open tabs, and a tap on one
 * fetches the bill from the host, which locks it for this device, and opens it in the sale; parked again, the bill
 * goes back to the host, and opened again, its checkout reports the payment's start to the host; paid here in cash, the
 * bill goes back to the host, which keeps it completed on this device.
 */
@RunWith(AndroidJUnit4::class)
class WaiterClientFromHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    private var host: PeerHost? = null

    // The open day with its deposit (a cash sale needs the drawer's cash), as SaleCheckoutFromHomeTest opens it.
    init {
        app.openDayWithDeposit(module) { tearDown() }
    }

    @After
    fun tearDown() {
        // The waiter link off and this device's client closed, so that no reconnecting client outlives the test.
        app.component.settingsStore.setConnectionMode(MobileWaiterOption.DISABLED)
        app.component.lorreRelRepository.client.session.disconnect()
        host?.close()
        module.close()
        stopApiStandIn(standIn)
    }

    /**
     * The host device on the other side of the link: the program's own websocket host (its TLS server, the
     * waiter devices' sessions) and its waiter-link handlers, as LorreRelGraph builds them, on the host's own
     * data: its settings (the local server), its bills and its trusted devices, in databases of their own. It
     * serves on loopback, as WebsocketForegroundService starts the server (Robolectric has no LAN address).
     */
    private inner class PeerHost(port: Int) {
        private val c = app.component
        private val io = c.ioCoroutineDispatcher
        val settings = SettingsStoreImpl(ActivationSource(AndroidSqliteDriver(FenvaTecSchema, app, "peer_settings.db")).result, io)
            .also { it.setConnectionMode(MobileWaiterOption.LOCAL_SERVER) }
        private val driver = AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, app, "peer_bills.db")
        private val database = BillRepository(
            BillDatabase(driver, ArticleImageQueries(driver, ArticleEntity.ArticleEntityAdapter())), c.currentUserProvider,
            TimestampIdGenerator(object : PidProvider { override fun pid() = "PEER-2" }), BillDocumentNumberProvider(c.preferenceStorage), io,
        )
        val bills = BillRepositoryImpl(database, AppExtensions(c.lorreRelRepository, c.ioCoroutineScope), c.billMapper, settings)
        val items = BillItemRepositoryImpl(database, c.billMapper)
        private val orders = BillOrderRepository(bills, database, c.billMapper, settings, object : PaymentFlows {
            override val primaryFlow = emptyFlow<Nothing>()
            override val secondaryFlow = emptyFlow<Nothing>()
            override val tertiaryFlow = emptyFlow<Nothing>()
        }, c.printersRepository, c.lorreRelRepository)
        val trusted = TrustedDeviceRepositoryImpl(io, TrustedDeviceDataSourceImpl(
            db.AppDatabase(AndroidSqliteDriver(db.AppDatabase.Schema, app, "peer_trusted_devices.db")), io,
        ))
        private val server = WebsocketServer(
            GetWebsocketCertificateKeyStoreUseCase(app, c.websocketHostNetworkSettings, CertificateProvider(), io),
            NetworkMonitor(c.preferenceStorage), WifiConnectivityRepository(c.ioCoroutineScope, c.connectivityManager), io,
        )
        private val sessions = websocket.host.WebsocketHostDataSourceImpl(server, websocket.host.DeviceSession(trusted, MessageCodec(), io), MessageCodec(), io)
        private val hostRepository = websocket.host.WebsocketHostRepositoryImpl(
            app, sessions, c.websocketHostNetworkSettings,
            DeviceConnectionNotifierImpl(app, object : StateFlags {
                override val isEnabled = false
                override val isVisible = false
            }, c.notificationRepositoryProvider.get(), trusted, io),
            trusted, c.serialNumberRepository, io,
        )
        private val handlers: Job

        init {
            val canUnlock = LorreRelCanUnlockBillUseCase(bills)
            val answers = LorreRelHostRepository(
                bills, orders, ReceiptSyncRepository(database, bills, orders),
                LorreRelLockBillUseCase(bills, c.serialNumberRepository, settings), canUnlock,
                LorreRelUnlockBillUseCase(bills, c.serialNumberRepository, settings, canUnlock, c.lorreRelRepository),
                CreateNewShopScopedOrderNumberUseCase(orders), PrintStatusChecker(settings),
                TablesMapConfigurationProvider(TablesMapConfigurationDataSource(c.preferenceStorage, SerializerHolder())),
            )
            val subscribers = SubscribersDataSourceImpl(hostRepository, io)
            val context = LorreRelHandlerContext(
                hostRepository, LorreRelDtoSerializerImpl(), LorreRelResponder(answers, hostRepository, subscribers),
                LorreRelSubscriptionHandler(answers, hostRepository, io, subscribers), io,
            )
            handlers = CoroutineScope(io).launch(block = HostMessageStartCoroutine(context))
            runBlocking {
                server.startServer(WebsocketServer.StartServerParams("127.0.0.1", port, sessions.getWebsocketHostConfiguration()))
            }
        }

        fun close() {
            handlers.cancel()
            server.stopServer()
        }
    }

    private fun waitFor(what: String, matcher: SemanticsMatcher) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; the screen shows ${compose.screenTexts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** The [index]th count badge of the sale screen's top bar (the park button, then the open tabs button), as ParkFromSaleScreenTest taps it. */
    private fun tapTopBarBadge(what: String, index: Int) {
        val count = hasClickAction() and SemanticsMatcher("a count") { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.let { t -> t.isNotEmpty() && t.all(Char::isDigit) } == true
        }
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            val top = compose.onAllNodes(count).fetchSemanticsNodes().sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
                .filter { it.boundsInRoot.top < 100 * app.resources.displayMetrics.density }
            if (top.size > index) {
                compose.onNode(SemanticsMatcher("node ${top[index].id}") { it.id == top[index].id }).performClick()
                return
            }
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; the screen shows ${compose.screenTexts()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** No host listens at the stored address: the link's failed handshake shows as failed, not as Connecting for ever. */
    @Test
    fun aWaiterClientWhoseHostIsUnreachableReportsTheLinkFailed() {
        val port = ServerSocket(0).use { it.localPort }
        standIn.settings.putAll(mapOf("mobile_waiter" to "REMOTE_SERVER", "user_name" to "127.0.0.1", "offline_slots" to port.toString()))
        compose.startAtHome(app, module).use {
            val session = app.component.lorreRelRepository.client.session
            awaitValue("the link failed", failure = { runBlocking { session.state.first() } }) { session.state.first() as? SocketState.ConnectionFailed }
        }
    }

    @Test
    fun aWaiterClientOpensTheHostsOpenTabWhichTheHostLocks() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val port = ServerSocket(0).use { it.localPort }
        standIn.settings.putAll(mapOf(
            "mobile_waiter" to "REMOTE_SERVER", "user_name" to "127.0.0.1", "offline_slots" to port.toString(), "parking" to "WITH_NAME",
        ))
        compose.startAtHome(app, module).use {
            val serial = awaitValue("this device's serial number") { app.component.serialNumberRepository.serialNumberFlow.successOrNull() }
            val peer = PeerHost(port).also { host = it }
            // A bill with an item, parked on the host under a name: an open tab.
            val billId = runBlocking {
                val id = peer.bills.insertBill(1L, BillType.Sale)
                peer.items.createItem(id.value, 1.0, "Tea")
                ParkBillCoroutine(null, id.value, null, peer.bills.dataSource, "Terrace")()
                id.value
            }
            // This unknown device's auth request leaves it pending on the host; the host's Allow (its settings' and
            // its notification's use case) approves it.
            awaitValue("this device pending on the host") { peer.trusted.isPendingOrDenied(serial).takeIf { it } }
            runBlocking { AllowPendingDeviceUseCase(peer.trusted.dataSource, app.component.ioCoroutineDispatcher)(serial) }
            awaitValue("this device allowed on the host") { peer.trusted.isAllowed(serial).takeIf { it } }
            // A pending device's next request (the client's fingerprint request) closes its session on the host, which
            // leaves the client's state Connected: dropped, the waiter link's manager connects it again (as at a start).
            val session = app.component.lorreRelRepository.client.session
            session.disconnect()
            awaitValue("the link dropped") { session.state.first().takeIf { it !is SocketState.Connected } }
            awaitValue("the link connected again") { session.state.first().takeIf { it is SocketState.Connected } }

            compose.openSaleFromHome(app, "Nápoje")
            tapTopBarBadge("the open tabs button", 1)
            waitFor("the host's open tab", hasText("Terrace", substring = true) and hasClickAction())
            compose.onAllNodes(hasText("Terrace", substring = true) and hasClickAction()).onFirst().performClick()
            // The sale shows the bill that the host handed over (the open tabs list showed its item too).
            waitFor("the host's bill in the sale", hasText("Items: 1", substring = true))
            awaitValue("the bill kept here") { app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull { it.name == "Tea" } }

            assertEquals(serial, runBlocking { peer.bills.fetchBillNumber(billId) })

            // Parked again under a new name, the bill goes back to the host, which keeps it so and unlocks it.
            tapTopBarBadge("the park button", 0)
            waitFor("the name dialog", hasSetTextAction())
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextClearance()
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Garden")
            compose.onAllNodes(hasText(app.text("park_button_text")) and hasClickAction()).onFirst().performClick()
            awaitValue("the bill handed back to the host") { peer.bills.observeBill(billId).first()?.takeIf { it.name == "Garden" } }
            assertFalse(runBlocking { peer.bills.getBillNumber(billId) })

            // Opened again from the open tabs, its checkout (the keypad's Enter held down) reports the payment's start to the host.
            tapTopBarBadge("the open tabs button", 1)
            waitFor("the host's open tab", hasText("Garden", substring = true) and hasClickAction())
            compose.onAllNodes(hasText("Garden", substring = true) and hasClickAction()).onFirst().performClick()
            // The open tabs closed, the sale shows the bill's item.
            awaitValue("the host's bill in the sale again", failure = { "the screen shows ${compose.screenTexts()}" }) {
                true.takeIf { compose.onAllNodes(hasText("Garden", substring = true)).fetchSemanticsNodes().isEmpty() && compose.onAllNodes(hasText("Tea")).fetchSemanticsNodes().isNotEmpty() }
            }
            compose.onNode(articlePager).performTouchInput { swipeRight() }
            waitFor("the keypad", hasText("\u2217"))
            compose.enterKey().performSemanticsAction(SemanticsActions.OnLongClick)
            awaitValue("the payment started on the host", failure = { "the screen shows ${compose.screenTexts()}" }) {
                (peer.bills.observeBillItems().first { it is OpenTabsState.Success } as OpenTabsState.Success).openTabs
                    .singleOrNull { tab -> tab.id.value == billId && (tab.lockStatus as? OpenTab.LockStatus.Locked)?.isPaymentInProgress == true }
            }
            // Paid in cash (its amount input's Enter at what is left), the bill goes back to the host as completed here.
            val cash = hasText("Hotovosť") or hasText("Cash")
            compose.waitFor(module) { compose.onAllNodes(cash and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(cash and hasClickAction()).onFirst().performClick()
            compose.waitFor(module) { compose.onAllNodes(hasText("1.00")).fetchSemanticsNodes().isNotEmpty() }
            compose.enterKey().performClick()
            awaitValue("the paid bill on the host", failure = { "the screen shows ${compose.screenTexts()}" }) {
                peer.bills.observeBill(billId).first()?.takeIf { it.status == Bill.Status.COMPLETED_ON_SECONDARY_DEVICE }
            }
        }
    }
}
