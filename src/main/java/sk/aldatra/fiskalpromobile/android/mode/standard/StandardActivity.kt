package sk.aldatra.fiskalpromobile.android.mode.standard

import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.common.presentation.BaseActivity
import app.dimens.Theme
import app.events.EventSink
import inactivity.InactivityHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import sk.aldatra.kit.feature.auth.presentation.AuthRoute

/**
 * The cashier UI of the standard mode: one navigation host with the start-up graph (init, device
 * type, pairing). It opens on the init screen, then goes where the init logic sends it.
 */
class StandardActivity : BaseActivity() {

    @Inject
    lateinit var navigationManager: EventSink

    @Inject
    lateinit var inactivityHandler: InactivityHandler

    internal val viewModel: StandardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The @Inject fields are set during super.onCreate.
        super.onCreate(savedInstanceState)

        // After the configured idle time the cashier is sent back to the login.
        inactivityHandler.enabledFlow
            .filter { inactive -> inactive }
            .onEach {
                navigationManager.emitBlock(AuthRoute.Login(AuthRoute.AfterLoginDestination.HOME)) {}
            }.launchIn(lifecycleScope)

        setContent {
            Theme {
                StandardScreen(this)
            }
        }
    }

    /**
     * Every touch counts as activity and restarts the idle countdown.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        inactivityHandler.updateLastActivity()
        return super.dispatchTouchEvent(event)
    }
}
