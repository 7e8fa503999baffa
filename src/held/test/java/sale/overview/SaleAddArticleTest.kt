package sale.overview

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.articles.events.ArticleEvent
import app.catalog2.CatalogItem
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * J24, J25: the sale view model as the object graph builds it opens a bill for the logged-in
 * cashier; opening an article group of the synchronized catalogue and tapping its article puts the
 * article on that bill in the bill store.
 */
@RunWith(AndroidJUnit4::class)
class SaleAddArticleTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    /** Waits, running the main looper, until [read] gives a value. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { withTimeoutOrNull(500) { read() } }?.let { return it }
            Thread.sleep(100)
        }
        error("Timed out waiting for $what")
    }

    /** The synchronization brings the stand-in's code lists, articles among them, as the program's timer does. */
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
        // The catalogue that the sale screen shows is the repository's current article list.
        await("articles") { app.component.articleRepository.observeTransactions().value.takeIf { it.isNotEmpty() } }
    }

    @Test
    fun aTappedArticleOfAGroupIsAddedToTheNewBill() {
        // Robolectric plays no sound resource unless it is told one: the add plays the sale sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        syncArticles()
        @Suppress("UNCHECKED_CAST")
        (app.component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Jana Nováková")

        val viewModel = app.component.overviewScreenViewModel(SavedStateHandle())
        val billId = await("the sale's bill") { viewModel.billId.value }

        val group = viewModel.marking.visibleItems.value
            .filterIsInstance<CatalogItem.NamedCatalogItem.Group>().single { it.id == 1L }
        viewModel.onOverviewAction(ArticleEvent.ArticleClicked(group))
        val article = viewModel.marking.selectedCategoryProducts().single()
        viewModel.onOverviewAction(ArticleEvent.ArticleClicked(article))

        val item = await("the article on the bill") {
            app.component.billItemRepository.getItemsFlow(billId.value).first()?.singleOrNull()
        }
        assertEquals("101", item.plu)
        assertEquals(1.0, item.quantity, 0.0)
    }
}
