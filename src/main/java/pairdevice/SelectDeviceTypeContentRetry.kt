package pairdevice

import androidx.compose.runtime.Composable

/**
 * Retry screen whose button calls the view model's onRetryButtonClick.
 */
@Composable
fun SelectDeviceTypeContentRetry(viewModel: PairDevicesViewModel) {
    RetryScreen(viewModel)
}
