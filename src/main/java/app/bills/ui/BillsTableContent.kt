package app.bills.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.opentabs.OpenTabsMapScreenUiState

/** The tables map under its top bar: ScreenContent with no padding of its own (the Scaffold gives none here). */
@Composable
fun BillsTableContent(state: OpenTabsMapScreenUiState, viewModel: Delayer) = ScreenContent(state, viewModel, PaddingValues())
