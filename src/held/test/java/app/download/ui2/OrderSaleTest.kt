package app.download.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * J67: the order sale view model as the object graph builds it opens a bill for the cashier and
 * shows the synchronized article groups; a tapped article goes into the order (the bill store) and
 * shows in the order's bill, which enables the checkout.
 */
@RunWith(AndroidJUnit4::class)
class OrderSaleTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    private fun <T : Any> await(what: String, read: suspend () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { withTimeoutOrNull(500) { read() } }?.let { return it }
            Thread.sleep(100)
        }
        error("Timed out waiting for $what")
    }

    /** The synchronization brings the stand-in's articles and groups, as the program's timer does. */
    private fun syncArticles() {
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("serial_number", "DEMO0000000001").commit()
        app.component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        await("connectivity callbacks") { shadowOf(manager).networkCallbacks.takeIf { it.isNotEmpty() } }
            .forEach { it.onLinkPropertiesChanged(network, LinkProperties()) }
        await("articles") { app.component.articleRepository.observeTransactions().value.takeIf { it.isNotEmpty() } }
    }

    @Test
    fun aTappedArticleGoesIntoTheOrder() {
        // Robolectric plays no sound resource unless it is told one: the add plays the sale sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        syncArticles()
        @Suppress("UNCHECKED_CAST")
        (app.component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Jana Nováková")

        val viewModel = app.component.viewModelFactories
            .getValue(OrderSaleViewModel::class.java)(SavedStateHandle()) as OrderSaleViewModel
        // The screen collects the state; so does the test.
        viewModel.viewModelScope.launch { viewModel.state.collect {} }
        val billId = await("the order's bill") { viewModel.billManager.getAccessToken() }
        val shown = await("the selected group's articles") { viewModel.state.value.takeIf { it.articles.isNotEmpty() } }
        val article = shown.articles.first()

        viewModel.onAction(OrderSaleAction.AddBillItem(article))

        val item = await("the article in the order") {
            app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull()
        }
        assertEquals(article.id, item.articleId?.value)
        assertEquals(1.0, item.quantity, 0.0)
        val state = await("the order's bill on screen") { viewModel.state.value.takeIf { it.bill.isNotEmpty() } }
        assertEquals(item.name, state.bill.single().name)
        assertTrue(state.isCheckoutEnabled)
    }
}
