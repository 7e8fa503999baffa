package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import gallatro.GallaTroItemUiState

/**
 * One counted coin of the cash count as a card shows it: its value, the number counted and their sum.
 */
@Composable
fun GallaTroItemContent(data: GallaTroItemUiState) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(LocalSpacing.current.small),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = data.coinValue.toString())
        Text(text = data.count.toString())
        Text(text = data.sum)
    }
}
