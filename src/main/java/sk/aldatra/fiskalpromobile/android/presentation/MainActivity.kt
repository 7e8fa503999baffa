package sk.aldatra.fiskalpromobile.android.presentation

import android.content.Intent
import android.os.Bundle
import app.common.presentation.BaseActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity

/**
 * The launcher activity. It opens the cashier UI of the standard mode and closes itself, so Back
 * from the cashier UI leaves the app.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, StandardActivity::class.java))
        finish()
    }
}
