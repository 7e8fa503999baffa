package sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn

/**
 * J130: the timer's synchronization stores the articles, then downloads the image of each article that
 * has one from where the server's image settings point, under the name that the next run compares with.
 */
@RunWith(AndroidJUnit4::class)
class ArticleImagesSyncTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theTimersTriggerDownloadsTheArticlesImages() {
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("serial_number", "DEMO0000000001").commit()
        app.component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork!!, capabilities)

        // Article 101 has image 7 (stubs/data/articles.json); article 102 has none.
        val pictures = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FiskalPro")
        val image = File(pictures, "A_101_7.png")
        val deadline = System.currentTimeMillis() + 60_000
        while (!(image.isFile && image.length() > 0)) {
            if (System.currentTimeMillis() > deadline) fail("No image; the stand-in served ${standIn.requests}")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
        assertTrue(pictures.list()!!.none { it.startsWith("A_102_") })
    }
}
