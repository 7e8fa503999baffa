package app.address

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.cashier3.BadgeKind
import app.cashier3.TopAppBarButton
import app.cashier3.createIcon
import app.imageloader.ImageSource
import kotlin.jvm.internal.Lambda

class AppBarContent constructor(
    private val state: FillCustomerDataUiState,
    private val content: (FillCustomerDataAction) -> Unit
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The button exists only when the customer system is available; otherwise the row
            // stays empty.
            if (state.lantaZoAvailable) {
                // The action is remembered and rebuilt only when content changes, so the button
                // keeps one callback instance.
                composer.startReplaceableGroup(1455279474)
                val invalid = composer.changed(content)
                var onAction = composer.rememberedValue()
                if (invalid || onAction == Composer.Empty) {
                    onAction = OnEditCustomerAction(content)
                    composer.updateRememberedValue(onAction)
                }
                composer.endReplaceableGroup()
                val icon = ImageSource(null, R.drawable.ic_pos2, 7)
                // A badge shows only when customer system data already exists; whether the button
                // is enabled comes from lantaZoButtonEnabled.
                composer.startReplaceableGroup(-1994214587)
                val badge: BadgeKind.Icon? = if (state.hasLantaZoCustomerData)
                    createIcon(composer)
                else
                    null
                composer.endReplaceableGroup()
                TopAppBarButton(
                    onAction as () -> Unit,
                    icon,
                    badge,
                    0L,
                    0L,
                    state.lantaZoButtonEnabled,
                    composer,
                    576,
                    24
                )
            }
        }
    }
}
