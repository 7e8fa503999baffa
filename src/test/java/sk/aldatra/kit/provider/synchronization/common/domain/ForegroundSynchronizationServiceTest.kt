package sk.aldatra.kit.provider.synchronization.common.domain

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The synchronization service that the start's initializer starts takes its config from the
 * program's graph when it is created, and goes to the foreground with its notification.
 */
@RunWith(AndroidJUnit4::class)
class ForegroundSynchronizationServiceTest {

    @Test
    fun theStartedServiceShowsItsNotification() {
        val controller = Robolectric.buildService(ForegroundSynchronizationService::class.java).create().startCommand(0, 1)
        try {
            assertNotNull(shadowOf(controller.get()).lastForegroundNotification)
        } finally {
            controller.destroy()
        }
    }
}
