/*
 * Holds the editable bill-name state and the focus requester for the park form and wraps the
 * content in a Surface.
 */
package parking.parkbill

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

@Composable
fun ParkBillWithNameCard(billName: String, onParkBill: ParkBillFunctionReference, backAction: NavigateBackFunctionReference, modifier: Modifier = Modifier) {
    // Keyed on billName, so a new name from the flow replaces typed text; the cursor starts at the
    // end, index 5 for a 5-letter name.
    val billState = remember(billName) { mutableStateOf(TextFieldValue(billName,
        selection = TextRange(billName.length))) }
    val focusRequester = FocusRequester()

    LaunchedEffect(Unit) {
        focusRequester.requestFocus() // autofocus
    }

    Surface(modifier = modifier) {
        ParkBillContent(focusRequester, onParkBill, billState, backAction)
    }
}
