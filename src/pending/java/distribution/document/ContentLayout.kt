package distribution.document

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.datepicker.MessageDialog
import app.kiosk.theme.LocalColors
import app.kiosk.theme.LocalSpacing
import app.kiosk.theme.LocalTypography
import app.ui.common.SectionSpacer
import app.ui.components2.StyledTextButton
import app.ui.components3.ToolbarHost
import kotlin.jvm.functions.Function3
import layout.AppColors
import layout.AppTypography
import app.kiosk.theme.Spacing

/**
 * Scaffold body: a full-size box holds the main column, followed by overlays and dialogs that
 * depend on state flags.
 */
class ContentLayout(
    private val state: DocumentScreenUiState,
    private val onAction: (DocumentAction) -> Unit,
    private val listState: LazyListState,
    private val showLoading: c0.u1_2<Boolean>,
    private val showProgress: c0.u1_2<Boolean>,
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        // The padding argument is compared only when the caller did not already report its change
        // state.
        val dirty = if ((p3 and 0xe) == 0) p3 or (if (p2.changed(p1)) 4 else 2) else p3
        // Skips the whole body when nothing changed and the composer allows skipping.
        if ((dirty and 0x5b) == 18 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            // Outer box filling the scaffold content area
            val boxModifier = Modifier.fillMaxSize().padding(p1)
            val boxPolicy = D.j_2.e(o0.b_2.a_2.a, false)
            val boxKeyHash = p2.compoundKeyHash
            val boxLocals = p2.currentCompositionLocalMap
            val boxMaterialized = androidx.compose.ui.e_2.c(boxModifier, p2)
            val nodeFactory = N0.g_2.a_2.b_5
            if (p2.applier !is Applier<*>) {
                G.q0_2.f()
            }
            // Opens the box node, which the final endNode closes; every startReusableNode needs a
            // matching endNode.
            p2.startReusableNode()
            // A new node is created only on first insertion; later passes reuse the existing one.
            if (p2.inserting) {
                p2.createNode(nodeFactory)
            } else {
                p2.useNode()
            }
            val setMeasurePolicy = N0.g_2.a_2.f
            Cl.c_2.d(setMeasurePolicy, p2, boxPolicy)
            val setLocals = N0.g_2.a_2.e_4
            Cl.c_2.d(setLocals, p2, boxLocals)
            val setKeyHash = N0.g_2.a_2.g
            // The key hash is written only on insertion or when it differs from the remembered
            // value, which avoids redundant updates.
            if (p2.inserting || p2.rememberedValue() != boxKeyHash) {
                v0.N0_2.b(boxKeyHash, p2, boxKeyHash, setKeyHash)
            }
            val setModifier = N0.g_2.a_2.d_4
            Cl.c_2.d(setModifier, p2, boxMaterialized)

            // Column holding header, list and button
            val columnModifier = Modifier.padding(vertical = (p2.consume(LocalSpacing) as Spacing).contentPadding)
            val columnPolicy = D.s_2.a(D.d_2.c, o0.b_2.a_2.m, p2, 0)
            val columnKeyHash = p2.compoundKeyHash
            val columnLocals = p2.currentCompositionLocalMap
            val columnMaterialized = androidx.compose.ui.e_2.c(columnModifier, p2)
            if (p2.applier !is Applier<*>) {
                G.q0_2.f()
            }
            // Opens the column node, which the endNode after the button closes.
            p2.startReusableNode()
            if (p2.inserting) {
                p2.createNode(nodeFactory)
            } else {
                p2.useNode()
            }
            Cl.c_2.d(setMeasurePolicy, p2, columnPolicy)
            Cl.c_2.d(setLocals, p2, columnLocals)
            if (p2.inserting || p2.rememberedValue() != columnKeyHash) {
                v0.N0_2.b(columnKeyHash, p2, columnKeyHash, setKeyHash)
            }
            Cl.c_2.d(setModifier, p2, columnMaterialized)
            val columnScope = D.v_2.a

            val headerModifier = Modifier.padding(horizontal = (p2.consume(LocalSpacing) as Spacing).contentPadding)
            DocumentItem(state.document, headerModifier, p2, 0)
            SectionSpacer(p2, 0)
            // Each conditional sits in its own replaceable group so that toggling it does not
            // shift the slots that follow.
            p2.startReplaceableGroup(2028378417)
            // showLoading places an indicator above the list and showProgress places one below it.
            if (showLoading.value) {
                S.l0_2.a(Modifier.fillMaxWidth(), 0L, 0f, 0f, p2, 6, 14)
            }
            p2.endReplaceableGroup()
            // Weight 1 with fill lets the list take the space left between the header and the
            // button.
            val listModifier = columnScope.a(
                Modifier.padding(horizontal = (p2.consume(LocalSpacing) as Spacing).contentPadding),
                1f,
                true,
            )
            DocumentList(state.documentItems, listModifier, listState, p2, 8)
            p2.startReplaceableGroup(2028378902)
            if (showProgress.value) {
                S.l0_2.a(Modifier.fillMaxWidth(), 0L, 0f, 0f, p2, 6, 14)
            }
            p2.endReplaceableGroup()
            SectionSpacer(p2, 0)
            val buttonModifier = Modifier
                .padding(horizontal = (p2.consume(LocalSpacing) as Spacing).contentPadding)
                .fillMaxWidth()
            val buttonText = D.w0_2.d(p2, R.string.close)
            val typography = (p2.consume(LocalTypography) as AppTypography).typography
            val buttonColor = (p2.consume(LocalColors) as AppColors).scheme.h()
            // The click handler is remembered and rebuilt only when onAction changes.
            p2.startReplaceableGroup(247757126)
            val actionChanged = p2.changed(onAction)
            var onClick = p2.rememberedValue()
            if (actionChanged || onClick === Composer.Empty) {
                // Despite the close label, this button dispatches ProcessDocument.
                onClick = RetryAction(onAction)
                p2.updateRememberedValue(onClick)
            }
            p2.endReplaceableGroup()
            StyledTextButton(
                buttonText,
                onClick as () -> Unit,
                buttonModifier,
                false,
                typography.k,
                buttonColor,
                0L,
                0f,
                0f,
                0f,
                0f,
                null,
                p2,
                0,
                0,
                4040,
            )
            // Closes the column; the overlays below become box children drawn after it.
            p2.endNode()

            p2.startReplaceableGroup(-1032414111)
            // isLoading adds ToolbarHost over the content.
            if (state.isLoading) {
                ToolbarHost(null, null, null, null, p2, 0, 15)
            }
            p2.endReplaceableGroup()
            p2.startReplaceableGroup(-1032414016)
            val errorMessage = state.errorMessage
            if (errorMessage != null) {
                val message = errorMessage.asString(null, p2, 1)
                p2.startReplaceableGroup(247757600)
                val dismissChanged = p2.changed(onAction)
                var onDismiss = p2.rememberedValue()
                if (dismissChanged || onDismiss === Composer.Empty) {
                    onDismiss = DismissAction(onAction)
                    p2.updateRememberedValue(onDismiss)
                }
                p2.endReplaceableGroup()
                MessageDialog(message, onDismiss as () -> Unit, p2, 0)
            }
            p2.endReplaceableGroup()
            p2.startReplaceableGroup(-1032413736)
            // The delete and release dialogs are checked independently, so both can be shown at
            // once.
            if (state.showDeleteDocumentDialog) {
                DocumentActions(onAction, p2, 0)
            }
            p2.endReplaceableGroup()
            p2.startReplaceableGroup(-1572736203)
            if (state.showReleaseDocumentDialog) {
                DocumentEmptyView(onAction, p2, 0)
            }
            p2.endReplaceableGroup()
            p2.endNode()
        }
    }
}
