/*
 * Supplies the toolbar as a composable lambda that shows the device-type title in the extended h6
 * style.
 */
package pairdevice

import app.dimens.LocalExtendedTypography

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

val Toolbar = @Composable {
    Text(text = stringResource(R.string.title_device_type), style = LocalExtendedTypography.current.material.h6)
}
