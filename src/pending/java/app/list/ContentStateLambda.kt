package app.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.components.VerticalSpacer
import app.detail.DetailCard
import app.kiosk.theme.LocalExtendedColors
import app.kiosk.theme.LocalExtendedTypography
import app.kiosk.theme.LocalSpacing
import app.options.ListOptions
import app.pointer.PointerState
import kotlin.jvm.internal.Lambda

/**
 * Shows the detail card, then either an empty-state message or the item list. The captured values
 * stay fixed for this instance.
 */
internal class ContentStateLambda(
    private val state: BillItemStockUiState.Data,
    private val onRetry: Function0<Unit>,
    private val actions: PointerState,
    private val options: ListOptions,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Composes unless nothing changed and the composer may skip this group
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            LocalSpacing.current.medium,
                        ),
                horizontalAlignment = Alignment.Companion.Start,
            ) {
                DetailCard(
                    this@ContentStateLambda.state.item,
                    this@ContentStateLambda.onRetry,
                    null,
                    false,
                    `$composer`,
                    3072,
                    0b0100,
                )
                VerticalSpacer(`$composer`, 0)
                val list = this@ContentStateLambda.state.items
                // A null list and an empty list both fall to the message branch.
                if (list == null || list.isEmpty()) {
                    // Each branch has its own group key, so switching between message and list
                    // replaces the content rather than reusing slots from the other branch.
                    `$composer`.startReplaceableGroup(0x1ADB0050)
                    val string = stringResource(2_131_756_675)
                    val style = LocalExtendedTypography.current.body3
                    val onSurface = LocalExtendedColors.current.material.onSurface
                    Text(text = string, color = onSurface, style = style.value)
                    `$composer`.endReplaceableGroup()
                } else {
                    `$composer`.startReplaceableGroup(0x1ADB0169)
                    // The weight lets the list take the height left after the card and spacer.
                    ItemsList(
                        this@ContentStateLambda.state.items,
                        this@ContentStateLambda.actions,
                        this@ContentStateLambda.options,
                        Modifier.weight(1.0f, true),
                        `$composer`,
                        0b1000,
                    )
                    `$composer`.endReplaceableGroup()
                }
            }
        } else {
            // Skipping leaves the previously emitted content in place.
            `$composer`.skipToGroupEnd()
        }
    }
}
