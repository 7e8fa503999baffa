package app.address

import androidx.compose.ui.Modifier
import app.dimens.ThemeLocals
import app.textfield.FieldComponents
import app.kiosk.theme.ExtendedColors
import app.ui.compose.DetectDragOrCancelKt
import M.D0_2
import M.E0_2
import S.T4_2

/**
 * Draws the city text field from state.city and sends edits to onChange as UpdateCity actions.
 */
class CityFieldItem(
    val state: FillCustomerDataState,
    val onChange: (FillCustomerDataAction) -> Unit,
    val onDismiss: t0.l_2,
) : Function3<F.s_2, c0.j_2, Int, Unit> {

    override fun invoke(
        p1: F.s_2,
        p2: c0.j_2,
        p3: Int,
    ) {
        // Skip when the composer reports nothing has changed
        if ((p3 and 0x51) == 16 && p2.t()) {
            p2.w()
        } else {
            val focusModifier = DetectDragOrCancelKt.filterIbanField(
                androidx.compose.foundation.layout.i_2.e(Modifier, 1.0f),
                p2,
            )
            val cityValue = state.city
            val fieldColors = T4_2.d((p2.L(ThemeLocals.LocalExtendedColors) as ExtendedColors).textFieldColor, p2, 2097087)
            val keyboardOptions = E0_2(2, null, 0, 6, null, 118)
            // Kind 0 makes the keyboard action call onDismiss.j(1).
            val keyboardActions = D0_2(null, ListItemHandler(0, onDismiss), 59)

            val txStyle = AddressFieldLabels.cityLabel
            // Remember the change handler while onChange stays the same
            p2.e(1455285750)
            val onChange = this.onChange
            val changed = p2.k(onChange)
            var remembered = p2.f()
            // A new handler is built on first composition or when onChange has changed, so edits
            // never reach a stale onChange.
            if (changed || remembered === c0.j_2.a_2.a) {
                remembered = CityChangeHandler(onChange)
                p2.C(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val cb = remembered as (String) -> Unit
            // Closes the group opened by p2.e above and must stay paired with it.
            p2.G()
            FieldComponents.stringTextField(
                cityValue,
                focusModifier,
                txStyle,
                null,
                cb,
                null,
                false,
                keyboardOptions,
                keyboardActions,
                null,
                null,
                fieldColors,
                null,
                null,
                p2,
                12583296,
                0,
                13928,
            )
        }
    }
}
