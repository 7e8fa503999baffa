/*
 * Sample composable lambdas: a public caption title read from a string resource, and private ones
 * that show an Avatar or an InputField whose click runs NoOpAction.
 */
package app.datepicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource


object ExampleComposables {

    val titleComposable: @Composable () -> Unit = {
        CaptionText(stringResource(2131755093))
    }

    private val avatarComposable: @Composable () -> Unit = {
        Avatar()}
    private val logo: @Composable () -> Unit = {
        Avatar() }

    private val emptyComposable: @Composable () -> Unit = {
        InputField(
            value = "",
            onClick = NoOpAction
        )
    }
    private val none: @Composable () -> Unit = {
        Avatar()
    }




}
