/*
 * Holds two composable lambdas that each show one string resource as text: the document screen's
 * top-bar title and a dialog body.
 */
package distribution.document

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object DocumentComposables {
	val TopBarTitle: @Composable () -> Unit = {
		Text(text = stringResource(R.string.distributionscreen_document_title))
	}

	val DialogContent: @Composable () -> Unit = {
		Text(text = stringResource(R.string.distributionscreen_deleting_restock))
	}
}
