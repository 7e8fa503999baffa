/*
 * Tablets get the bill selector screen, while other devices get the compact spaced column.
 */
package ui.bills

import androidx.compose.runtime.Composable
import app.common.presentation.isTablet

@Composable
fun BillScreen(){
    if (isTablet()){
        BillSelectorScreen()
    } else {
        SpacedColumn()
    }
}
