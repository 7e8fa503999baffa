/*
 * Shows the detail of a bill once its id is known, and otherwise a waiting message that takes up
 * the whole space.
 */
package ui.bills

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.bill.presentation.BillDetail
import app.common.presentation.padding
import app.dimens.LocalSpacing
import app.ui.components.PlaceholderText as ComponentText

@Composable
internal fun BillIdLabel(billId: String?){
    // A null id means no bill has been picked yet, so the placeholder branch is taken.
    if(billId!=null){
        BillDetail(
            modifier=Modifier.padding(LocalSpacing.current.small),
            billId=billId
        )
    } else{
        // The placeholder fills the space it is given and uses larger padding than the detail, so
        // the waiting text sits well inside the edges.
        ComponentText(
            modifier=Modifier
                .fillMaxSize()
                .padding(LocalSpacing.current.large),
            text= stringResource(R.string.bills_status_waiting)
        )
    }
}
