/*
 * A compact bill layout that stacks a tiny spacer above the compact document list, from the top
 * down and aligned to the start edge.
 */
package ui.bills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.components.PreviewTinySpacing
import documentlist.DocumentListCompact

@Composable
fun SpacedColumn(){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The spacer comes first, so the list starts below a small gap.
        PreviewTinySpacing()
        DocumentListCompact()
    }
}
