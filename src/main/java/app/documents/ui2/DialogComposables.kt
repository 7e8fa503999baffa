/*
 * Supplies fixed composable slot lambdas for the download dialog: an empty placeholder and two
 * text slots whose strings come from resources.
 */
package app.documents.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.textfield.maskedText
import app.textfield.plainText

internal object DialogComposables {

    /**
     * Draws nothing, so a required slot can be filled while showing no content.
     */
    val PlaceholderContent: @Composable () -> Unit = {}

    val LabelContent: @Composable () -> Unit =  {
        maskedText(
            text = stringResource(R.string.external_documents_download_dialog_company_id_name)
        )
    }

    val SupportingTextContent: @Composable () -> Unit = {
        plainText(
            text = stringResource(R.string.external_documents_download_dialog_company_id_hint)
        )
    }
}
