package sk.aldatra.fiskalpromobile.android

import android.content.Context
import app.bill.BillItem
import android.database.sqlite.SQLiteDatabase
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.closure3.Closure
import app.currency.MonetaryFormatter
import app.di.API_URL_PROPERTY
import app.evvovio.PaymentWithdrawal
import app.provider.articles.Country
import app.user.User
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.status.LoadState
import app.connectivity.ConnectionState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import login.LoginState
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import payment2.PaymentType
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.presentation.MainActivity
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

private var previousApiUrl: String? = null

/** The stand-in that [startApiStandIn] started last and [stopApiStandIn] has not stopped. */
private var runningStandIn: ApiStandIn? = null

/**
 * Starts the API stand-in on the loopback interface and points the app's API setting at it.
 */
internal fun startApiStandIn(): ApiStandIn {
    var dir: File? = File(System.getProperty("user.dir")).absoluteFile
    while (dir != null && !File(dir, "stubs/data").isDirectory) dir = dir.parentFile
    val standIn = ApiStandIn(File(checkNotNull(dir) { "stubs/data not found" }, "stubs/data"))
    previousApiUrl = System.getProperty(API_URL_PROPERTY)
    System.setProperty(API_URL_PROPERTY, standIn.start())
    runningStandIn = standIn
    return standIn
}

/**
 * Stops the stand-in and gives the API setting back its earlier value.
 */
internal fun stopApiStandIn(standIn: ApiStandIn) {
    standIn.stop()
    if (runningStandIn === standIn) runningStandIn = null
    // The test's Application and its timer outlive the test: a sync every 500 ms (as tests set it) would run
    // on in every later test and starve them on a slow machine.
    runCatching { ApplicationProvider.getApplicationContext<FiskalProMobileApplication>().fiskalProMobileSynchronizationService.accept(3_600_000) }
    previousApiUrl?.let { System.setProperty(API_URL_PROPERTY, it) } ?: System.clearProperty(API_URL_PROPERTY)
}

/**
 * Launches the launcher activity, as the system does on a tap on the app's icon, and returns the
 * intent of the activity that it opens.
 */
internal fun launchLauncherActivity(): Intent {
    val launcher = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    return checkNotNull(shadowOf(launcher).nextStartedActivity) { "The launcher opened nothing" }
}

/**
 * The texts that the screen shows, top to bottom as the semantics tree holds them; with [states], a spinner
 * as "(in progress)" and an icon by its description in brackets too.
 */
internal fun ComposeTestRule.screenTexts(states: Boolean = false): List<String> {
    val texts = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        if (states) {
            node.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.let { texts += "(in progress)" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += "($it)" }
        }
        node.children.forEach(::walk)
    }
    onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
    return texts
}

/**
 * Waits, running the main looper, until [read] gives a value (a whole synchronization may take a while
 * under load). Each round moves the main looper's clock on by [clockStep] (for screens that debounce
 * or wait on it); a time-out tells [what] was awaited and what [failure] adds (e.g. the stand-in's requests).
 */
internal fun <T : Any> awaitValue(
    what: String,
    clockStep: Duration = Duration.ZERO,
    failure: () -> Any? = { null },
    read: suspend () -> T?,
): T {
    val end = System.currentTimeMillis() + 120_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(clockStep)
        runBlocking { withTimeoutOrNull(500) { read() } }?.let { return it }
        Thread.sleep(100)
    }
    error("Timed out waiting for $what" + (failure()?.let { "; $it" } ?: ""))
}

/**
 * The package installer, taken before anything installs. The platform makes it on its first use with no lock,
 * and the shadow keeps its sessions in it: a first use racing the program's install on a worker thread made a
 * second installer, which never held the session.
 */
internal fun Context.installerBeforeAnInstall(): PackageInstaller = packageManager.packageInstaller

/**
 * Makes this the stand-in's activated device (stubs/data/devices.json) by storing its serial number.
 * The Application starts before the test, and its start (LoggerInit, the websocket host) looks the
 * serial number up and, finding none stored, stores the platform's one; when such a store came after
 * this one, the device was a new one to the server and the start stayed at the choice of device type.
 * So this waits for the start's store, then stores the serial number again until it stays.
 */
internal fun Context.useActivatedDevice() {
    // A lookup of the start that found none stored may store the platform's serial number later than any wait
    // here allows on a slow machine: the platform's id (what a lookup stores) is the activated device's too.
    Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "DEMO0000000001")
    val preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE)
    // The start's state machine stores that the device type comes before the activation, then waits to read its
    // store back; a store made while the preference flows were still registering their listeners (the library
    // reads the value, then registers) was never read back, and the start stood still with no request at all.
    // A device that has started once holds it already.
    preferences.edit().putString("DEVICE_TYPE_SELECTION_STATE_KEY", "show_before_activation").commit()
    // The currency formatter is a static that only a process's first Application sets (a device runs one); the
    // tests run one a test, so the formatter takes this one's currencies, as its process's first would.
    (applicationContext as FiskalProMobileApplication).component.let {
        MonetaryFormatter.currencyFlow = null
        MonetaryFormatter.initFormatter(it.countryRepository.currenciesFlow.stateIn(it.ioCoroutineScope, SharingStarted.Eagerly, null), it.ioCoroutineScope)
    }
    awaitValue("the start's serial number") { preferences.getString("serial_number", null) }
    awaitValue("the activated device's serial number to stay") {
        preferences.edit().putString("serial_number", "DEMO0000000001").commit()
        Thread.sleep(300)
        preferences.getString("serial_number", null)?.takeIf { it == "DEMO0000000001" }
    }
}

/**
 * Runs the synchronization of the stand-in's code lists, as the program's timer does when the
 * network comes up, and waits until the articles, VAT groups and device settings are stored. The
 * VAT groups' request names the fiscal module's serial number, which [module] answers.
 */
internal fun FiskalProMobileApplication.syncArticles(module: FiscalModuleStandIn) {
    storeModuleAddress(module)
    useActivatedDevice()
    component.synchronizationService
    fiskalProMobileSynchronizationService.accept(500)
    networkAvailable()
    awaitValue("articles", failure = { "the stand-in served ${runningStandIn?.requests?.takeLast(20)}" }) {
        component.articleRepository.observeTransactions().value.takeIf { it.isNotEmpty() }
    }
    // The device settings come in the same run; the largest quantity of a bill item among them.
    awaitValue("the device settings") { component.settingsStore.getScale().takeIf { it > 0 } }
    // An item takes its rate from the VAT groups, whose request names the fiscal module's serial number:
    // an articles' download that ran before the address was stored brought none. The timer's runs stop,
    // as after the start, and the articles' download runs again until they come.
    fiskalProMobileSynchronizationService.accept(3_600_000)
    val vatGroups = suspend {
        (component.codeListsLocalDataSource.melnoNiaQuery.first { it !is LoadState.Loading } as? LoadState.Success<*>)?.data
            ?.let { it as List<*> }?.takeIf { it.isNotEmpty() }
    }
    val end = System.currentTimeMillis() + 120_000
    while (runBlocking { vatGroups() } == null) {
        check(System.currentTimeMillis() < end) { "Timed out waiting for VAT groups" }
        runBlocking { withTimeoutOrNull(30_000) { component.articleRepository.observeDownloadFlag(true).first { it !is LoadState.Loading } } }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Stores the fiscal [module]'s address (the peripherals settings' printer IP and port) and hands it to the
 * running API stand-in as the server's settings of the device: each settings download replaces the stored
 * settings with the server's, which so keep it.
 */
internal fun FiskalProMobileApplication.storeModuleAddress(module: FiscalModuleStandIn) {
    val address = mapOf("printer_ip" to "127.0.0.1", "printer_port" to module.port.toString())
    runningStandIn?.settings?.putAll(address)
    component.settingsStore.setPrinterIp(address.getValue("printer_ip"))
    component.settingsStore.setPrinterPort(address.getValue("printer_port"))
}

/**
 * The walk from the start to home: the launcher opens the login of the stand-in's activated device, the
 * program's sync brings the cashiers (with the fiscal [module], the articles too, the module's address
 * stored), and cashier 2 (no password) logs in on the keypad. Returns the activity's scenario, at home.
 */
internal fun ComposeTestRule.startAtHome(app: FiskalProMobileApplication, module: FiscalModuleStandIn? = null): ActivityScenario<StandardActivity> {
    app.useActivatedDevice()
    val scenario = ActivityScenario.launch<StandardActivity>(launchLauncherActivity())
    try {
        syncCashiers(app)
        module?.let { app.syncArticles(it) }
        onAllNodes(hasText("2") and hasClickAction()).onFirst().performClick()
        // The keypad's Enter: its last key without a label.
        onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
            .onLast().performClick()
        waitForText(app.text("salesBoard"))
    } catch (e: Throwable) {
        scenario.close()
        throw e
    }
    return scenario
}

/**
 * Home's Sales, tapped until [shown] shows (a tap while home still settles may go nowhere); then, with [bill],
 * waits for the sale's bill: made in the same wall-clock second as an earlier id, it waits a second on the main
 * looper's clock, which only a test moves here, and until then the screen holds no bill (no switch, no adds).
 */
internal fun ComposeTestRule.openSaleFromHome(app: FiskalProMobileApplication, shown: String, bill: Boolean = true) {
    val end = System.currentTimeMillis() + 120_000
    while (onAllNodes(hasText(shown, substring = true)).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < end) { "Timed out opening the sale for $shown" }
        // Home may already have left for the sale screen between the look and the tap.
        runCatching { onAllNodes(hasText(app.text("salesBoard"))).onFirst().performClick() }
        waitForIdle()
        Thread.sleep(200)
    }
    if (bill) awaitValue("the sale's bill", Duration.ofMillis(250)) { app.component.billManager.getAccessToken() }
}

/**
 * From home: the drawer's Settings, then its administrator settings, which ask for the admin PIN (the
 * server's account_id device setting, which the program's sync brings).
 */
internal fun ComposeTestRule.openAdminSettings(app: FiskalProMobileApplication) {
    waitUntil(120_000) { app.component.settingsStore.getAccountId() == "1234" }
    onAllNodesWithText(app.text("drawerSettings")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    waitForText(app.text("label_open_administrator_settings"))
    onNodeWithText(app.text("label_open_administrator_settings")).performClick()
}

/**
 * Robolectric gives every dialog window the whole display as its frame. A wrap-content dialog on a
 * screen wider than the platform's preferred dialog width is then measured at two widths on every
 * traversal, and its text fields' intrinsic measurements leave Compose a remeasure that no layout
 * follows: never idle. Runs [open] until a dialog shows (advancing frames, no idle wait), then gives
 * its window the frame's size.
 */
internal fun ComposeTestRule.fillDialogWindow(open: () -> Unit = {}) {
    val end = System.currentTimeMillis() + 120_000
    while (ShadowDialog.getLatestDialog()?.isShowing != true) {
        check(System.currentTimeMillis() < end) { "No dialog shown" }
        open()
        repeat(60) {
            if (ShadowDialog.getLatestDialog()?.isShowing != true) {
                mainClock.advanceTimeByFrame()
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            }
        }
    }
    ShadowDialog.getLatestDialog().window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
}

/** Types [digits] on the visible keypad (each digit's last key). */
internal fun ComposeTestRule.typeKeys(digits: String) {
    digits.forEach { onAllNodes(hasText(it.toString()) and hasClickAction()).onLast().performClick() }
    waitForIdle()
}

/** The sale screen's article pager: the horizontal scroller that scrolls to a page (the toolbar's row scrolls too, by offset). */
internal val articlePager = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasScrollToIndexAction()

/** The keypad's Enter: the clickable key without a label lowest, then rightmost, on the screen (or among [keys]). */
internal fun ComposeTestRule.enterKey(keys: SemanticsMatcher = hasClickAction()) =
    onAllNodes(keys and hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null }).let { found ->
        found[found.fetchSemanticsNodes().withIndex().maxBy { (_, n) -> n.boundsInRoot.bottom * 10_000 + n.boundsInRoot.right }.index]
    }

/** On the sale screen's catalogue: taps the group Nápoje, waits for its water and taps it (the stand-in's PLU 101). */
internal fun ComposeTestRule.tapWater() {
    onNodeWithText("Nápoje").performClick()
    val water = hasText("voda", substring = true, ignoreCase = true) and hasClickAction()
    waitUntil(120_000) { onAllNodes(water).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(water).onFirst().performClick()
}

/**
 * The open day with a 50.00 opening deposit (a cash sale goes to the module only when the drawer holds its cash),
 * before the compose rule runs the main looper; the cashier that the open day logs in is logged out again (the
 * start's login is the cashier's own). [onFailure] (the test's tear-down) runs when it fails.
 */
internal fun FiskalProMobileApplication.openDayWithDeposit(module: FiscalModuleStandIn, onFailure: () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    val login = component.authRepository.state as MutableStateFlow<LoginState>
    val loggedOut = login.value
    runCatching {
        openDayAt(module)
        recordCash(BillType.Deposit, 50.0)
    }.onFailure { onFailure() }.getOrThrow()
    login.value = loggedOut
}

/** The ids of the bills that hold items (the sale's), read from the bill database. */
internal fun FiskalProMobileApplication.billIdsWithItems(): List<String> =
    SQLiteDatabase.openDatabase(getDatabasePath("bills.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT DISTINCT bill_id FROM billItemEntity", null).use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }
    }

/** The items of the bills that hold any, as the bill item store gives them. */
internal fun FiskalProMobileApplication.billItems(): List<BillItem> =
    billIdsWithItems().flatMap { billId -> runBlocking { component.billItemRepository.getItemsFlow(billId).first().orEmpty() } }

/**
 * An activated device's open day, where the closures and cash operations start: its pairing id, the
 * stand-in's countries with Slovakia the company's and business country (amounts in its currency), the
 * cash payment type, the fiscal [module]'s address and a logged-in cashier.
 */
internal fun FiskalProMobileApplication.openDayAt(module: FiscalModuleStandIn) {
    component.activationsSettings.settings.putString("pairingId", "1")
    runBlocking {
        component.countryRepository.synchronize(true).toList()
        component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
        component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        MonetaryFormatter.currencyFlow = null
        MonetaryFormatter.initFormatter(MutableStateFlow(component.countryRepository.currenciesFlow.filterNotNull().first()), component.ioCoroutineScope)
    }
    component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
    component.settingsStore.setPrinterIp("127.0.0.1")
    component.settingsStore.setPrinterPort(module.port.toString())
    logInCashier()
}

/** Records a cash operation in the current closure, as the deposit and withdraw screens do once the module printed it. */
internal fun FiskalProMobileApplication.recordCash(type: BillType, amount: Double): Closure.ClosureId = runBlocking {
    val closureId = component.getCurrentClosureIdUseCase()
    PaymentWithdrawal(
        component.rounder, component.currentUserProvider, component.billRepositoryImpl,
        component.billPaymentRepository, component.authRepository, component.nativeProtocolClient,
    ).withdraw(component.currentUserProvider.provideUuid(), type, amount, PaymentType(PaymentType.PaymentMethod.CASH), closureId.value, null, null)
    closureId
}

/**
 * Waits until [done], moving the main looper's clock on half a second a round (screens come through
 * debounces and delays); a time-out tells what the screen shows and what the fiscal [module] got.
 */
internal fun ComposeTestRule.waitFor(module: FiscalModuleStandIn, done: () -> Boolean) = try {
    waitUntil(120_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); done() }
} catch (e: Throwable) {
    throw AssertionError("screen: ${screenTexts()}, module: ${synchronized(module.requests) { module.requests.toList() }}", e)
}

/**
 * Waits for the sale's checkout-result popup that starts with [message], while [alsoShown] holds for the screen's
 * texts. Its countdown runs on the Compose clock, which a look at the screen would otherwise run to its end: the
 * clock's auto-advance is turned off (and left off) and it moves half a second a look.
 */
internal fun ComposeTestRule.awaitResultPopup(message: String, alsoShown: (List<String>) -> Boolean = { true }): List<String> {
    mainClock.autoAdvance = false
    return awaitValue("the popup \"$message\"", clockStep = Duration.ofMillis(500), failure = { "screen: ${screenTexts()}" }) {
        mainClock.advanceTimeBy(500)
        screenTexts().takeIf { texts -> texts.any { it.startsWith(message) } && alsoShown(texts) }
    }
}

/** Logs a cashier in, as the login screen's success does. */
@Suppress("UNCHECKED_CAST")
internal fun FiskalProMobileApplication.logInCashier() {
    (component.authRepository.state as MutableStateFlow<LoginState>).value =
        LoginState.LoggedIn(User.UserId(1), "1", "Jana Nováková")
}

/** Starts [A] as the launcher does, through its entry in the manifest (MAIN, LAUNCHER); one with none fails. */
internal inline fun <reified A : android.app.Activity> FiskalProMobileApplication.launchFromLauncher(): ActivityScenario<A> {
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
    val entries = packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
    check(A::class.java.name in entries) { "No launcher entry for ${A::class.java.name}: $entries" }
    return ActivityScenario.launch(launcher.setClassName(this, A::class.java.name))
}

/** The text of the app's string resource [name]. */
internal fun FiskalProMobileApplication.text(name: String): String =
    getString(resources.getIdentifier(name, "string", packageName))

/** Waits until a node of the screen shows [text] (as the whole or a part of its text). */
internal fun ComposeTestRule.waitForText(text: String) =
    waitUntil(120_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/**
 * The system's report of a Wi-Fi network with internet, which the synchronization waits for
 * (Robolectric reports none by itself), to the app's connectivity callbacks. The app's own callback
 * (its connectivity state's) is registered on a worker thread, maybe after others: a report that
 * reached only those left the state Unavailable and the settings download stopped. So the report
 * goes to every callback until the state has it.
 */
internal fun FiskalProMobileApplication.networkAvailable() {
    val manager = getSystemService(ConnectivityManager::class.java)!!
    val network = manager.activeNetwork!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(manager).setNetworkCapabilities(network, capabilities)
    awaitValue("the app's connectivity state") {
        runCatching { shadowOf(manager).networkCallbacks.toList() }.getOrDefault(emptyList())
            .forEach { it.onLinkPropertiesChanged(network, LinkProperties()) }
        component.clientRegistry.state.value.takeIf { it is ConnectionState.Available }
    }
}

/**
 * Waits for the login, then brings the stand-in's cashiers and countries as the program's sync
 * does (home's menu is the country's, which the device's activation downloads).
 */
internal fun ComposeTestRule.syncCashiers(app: FiskalProMobileApplication) {
    waitForText(app.text("scan_id_section"))
    app.fiskalProMobileSynchronizationService.accept(500)
    app.networkAvailable()
    waitUntil(120_000) { runBlocking { app.component.personLookup.createSession().first().isNotEmpty() } }
    runBlocking { app.component.countryRepository.synchronize(false).first { it !is LoadState.Loading } }
}
