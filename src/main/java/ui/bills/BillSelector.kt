/*
 * Shows a two-pane bill selector, with a detail pane on the left and a searchable document list on
 * the right. BillSelectorScreen owns the chosen id and hands its string form to BillSelector,
 * which passes the same value to both panes. A pick in the list goes back up through the callback,
 * updates that state and recomposes both panes.
 */
package ui.bills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bill.Bill
import documentlist.DocumentListWithSearchBar
import app.common.presentation.padding
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.dimens.LocalShapes

@Composable
fun BillSelectorScreen(){
    // The selection lives in remember, so it survives recomposition but not recreation. It starts
    // null, so the label first shows the waiting text.
    var selectedBillId by remember { mutableStateOf<Bill.BillId?>(null) }
    // Only the raw string id goes down. The callback writes back the typed id.
    BillSelector(
        billId = selectedBillId?.value,
        onSelectedBillIdChange ={selectedBillId= it}
    )
}
/**
 * Holds no state of its own, so the caller must store the id from the callback or the selection
 * never changes.
 */
@Composable
fun BillSelector(
    billId: String?,
    onSelectedBillIdChange: (Bill.BillId) -> Unit
){
    Surface{
        Row(
            modifier=Modifier.padding(LocalSpacing.current.small),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
            verticalAlignment = Alignment.Top
        ){
            // The weights split the width left after spacing 2:3, so the label pane gets two
            // fifths, for example 400 of 1000.
            Surface(
                modifier=Modifier.weight(2f),
                color=LocalExtendedColors.current.material.surface,
                shape=LocalShapes.current.medium
            ){
                BillIdLabel(
                    billId=billId
                )
            }
            // fillMaxSize also stretches the list to the row's full height.
            DocumentListWithSearchBar(
                modifier=Modifier
                    .weight(3f)
                    .fillMaxSize(),
                color=LocalExtendedColors.current.material.surface,
                billId=billId,
                onSelectedBillIdChange=onSelectedBillIdChange
            )
        }
    }
}
