package ixvivex.list

    // closes the screen once the list is empty and no message is shown
    internal suspend fun stateEffect(viewModel: IxviVexListViewModel, state: IxviVexListUiState) {
        if (state.billOrderAndPrinterItems.isEmpty() && state.infoMessageUiState == null) {
            // the data may be refreshed again
            if (viewModel.initialized.compareAndSet(false, true)) {
                // The flag turns true on the first close, so later empty states never navigate
                // back again.
                viewModel.closeScreen()
            }
        }
    }
