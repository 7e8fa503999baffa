/*
 * Supplies composable label lambdas for the five address fields, each rendering a string resource.
 * They are object values, so every AddressForm composition passes the same lambda instances.
 */
package app.form

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.maskedText
import app.textfield.plainText

object FormLambdas {

    /**
     * Street and city labels go through maskedText, while the house number, building number and
     * zip labels use plainText.
     */
    val streetLabel: @Composable () -> Unit = {
        maskedText(
            stringResource(R.string.indrahmstrasse),
        )
    }

    val houseNumberLabel: @Composable () -> Unit = {
        plainText(
            stringResource(R.string.houseNumber),
        )
    }

    val buildingNumberLabel: @Composable () -> Unit = {
        plainText(
            stringResource(R.string.buildingNumber),
        )
    }

    val cityLabel: @Composable () -> Unit = {
        maskedText(
            stringResource(R.string.city),
        )
    }

    val zipLabel: @Composable () -> Unit = {
        plainText(
            stringResource(R.string.zip),
        )
    }

}
