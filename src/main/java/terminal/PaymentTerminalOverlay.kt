package terminal

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Covers the checkout while the payment terminal takes a payment, showing the payment's [icon]. */
@Composable
fun PaymentTerminalOverlay(@DrawableRes icon: Int, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Icon(painterResource(icon), contentDescription = null)
    }
}
