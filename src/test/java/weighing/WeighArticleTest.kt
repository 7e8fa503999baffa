package weighing

import aclasdriver.AclasScale
import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.marking.quantity.WeightMeasurementState
import app.marking.quantity.WeightMeasurementViewModel
import config.Setting.WeighingScaleMode.WeighingScaleOption
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * J143: the quantity prompt's weighing, on its view model as the graph builds it, reads the weight on
 * the terminal's scale (its stand-in) that the settings choose.
 */
@RunWith(AndroidJUnit4::class)
class WeighArticleTest {

    private val component = (ApplicationProvider.getApplicationContext<Application>() as ClientContext).component

    @After
    fun clear() {
        AclasScale.weight = null
    }

    @Test
    fun theWeightOnTheChosenScaleIsMeasured() {
        component.settingsStore.setNotificationChannel(WeighingScaleOption.TELPO)
        AclasScale.weight = 1.25
        val viewModel = component.viewModelFactories.getValue(WeightMeasurementViewModel::class.java)(SavedStateHandle()) as WeightMeasurementViewModel

        viewModel.measureWeight()
        val end = System.currentTimeMillis() + 120_000
        while (viewModel.uiState.value == WeightMeasurementState.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WeightMeasurementState.Success(1.25), viewModel.uiState.value)
    }
}
