/*
 * Holds one composable lambda that shows a single string resource, centred vertically at the start
 * of a full-width box, for use as dialog content.
 */
package settings.pin.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

internal object ComposableSingletons {

    /**
     * Built once with the object, so every use shares this one lambda instance.
     */
    val pinTextLambda = @Composable {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = "${stringResource(2131756598)}",
            )
        }
    }
}
