/*
 * Shows DeviceInfo in the app theme with fixed sample values. The connection type is given as a
 * string resource id, and the update button stays hidden by default.
 */
package app.settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import app.dimens.Theme

@Preview(showBackground = true)
@Composable
fun previewContent() {
    Theme {
        DeviceInfo(
            "N820W300662",
            "12345678 (Example s.r.o., Sample Street 1/1, 000 00 Sampletown)",
            "192.168.1.38",
            2131756576,
            "1214-3439-5632",
            4,
            1,
            "2.0.26"
        )
    }
}
