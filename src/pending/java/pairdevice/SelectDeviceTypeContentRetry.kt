package pairdevice

import androidx.compose.runtime.Composable

/**
 * Retry screen whose button calls the view model's onClickRetry.
 */
@Composable
fun SelectDeviceTypeContentRetry(viewModel: PairDevicesViewModel) {
    RetryScreen(
        onClickRetry = viewModel::onClickRetry
    )
}
