/*
 * Draws the inactivity warning: a card holding a tinted logo, a large seconds countdown, a title
 * with a subtitle, and two buttons. InactivityDialog gets its ViewModel through Hilt and collects
 * remainingSeconds with the lifecycle. It then hands the count and the ViewModel's two navigation
 * methods to InactivityCard, which holds no state of its own. InactivityCard stacks the three
 * smaller composables in one centred column.
 */
package inactivity.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.payment.inactivity.focusableWithEnterKey
import app.ui.components.ContentCard
import app.dialogs.ConfirmButtons

/**
 * Button labels and callbacks go to ConfirmButtons.buttonRow in matching order: "start again" goes to
 * onNavigateToIntro and "stay" goes to onNavigateBack.
 */
@Composable fun InactivityCard(count: Int, onNavigateToIntro: () -> Unit, onNavigateBack: () -> Unit){
	// Horizontal padding uses medium and vertical padding uses large; large is also the gap
	// between each pair of column children.
	val medium = LocalSpacing.current.medium
	val large = LocalSpacing.current.large
	ContentCard(modifier = Modifier
			.padding(medium).focusableWithEnterKey(), content={
		Column(modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = medium)
				.padding(vertical = large), verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large), horizontalAlignment = Alignment.CenterHorizontally){
			InactivityLogo()
			CountdownLabel(count)
			InactivityMessages()
			// Fixed 140 dp gap, so the space between the messages and the buttons is 140 dp plus
			// one large spacing on each side.
			Spacer(modifier = Modifier.height(140.dp))
			ConfirmButtons.buttonRow(stringResource(id = R.string.btn_go_start_again), stringResource(id = R.string.btn_stay_in_app), onNavigateToIntro, onNavigateBack)
		}
	})
}

/**
 * Inactivity dialog with a countdown.
 * Automatically navigates to the intro screen after the countdown.
 */
@Composable fun InactivityDialog(viewModel: InactivityDialogViewModel = hiltViewModel()) {
	// Each new remainingSeconds value recomposes the card with the new count; collection pauses
	// while the lifecycle is below STARTED.
	val count by viewModel.remainingSeconds.collectAsStateWithLifecycle()
	InactivityCard(count, viewModel::navigateToIntro, viewModel::navigateBack)
}

@Composable fun CountdownLabel(count: Int){
	// The count fills the txt_countdown format argument, and h1 is copied with only its font size
	// raised to 128 sp.
	Text(text = stringResource(id = R.string.txt_countdown, count), color = LocalExtendedColors.current.material.primary, textAlign = TextAlign.Center, style = LocalExtendedTypography.current.material.h1.copy(fontSize = 128.sp))
}

@Composable fun InactivityLogo(){
	// Width is 30 percent of the available width, and aspectRatio 1 makes the height equal to it.
	// The SrcIn tint keeps the image's alpha shape but paints it in the primary colour. No content
	// description is given.
	Image(painterResource(R.drawable.img_onlyspace_logo_ffffff), null, modifier = Modifier.fillMaxWidth(0.3f).aspectRatio(1.0f), contentScale = ContentScale.Fit, colorFilter = ColorFilter.tint(LocalExtendedColors.current.material.primary, BlendMode.SrcIn))
}

@Composable fun InactivityMessages(){
	Column(verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium), horizontalAlignment = Alignment.CenterHorizontally){
		// Title uses the error colour, while the subtitle below keeps the default text colour at
		// h3 size.
		Text(text = stringResource(id = R.string.txt_title_inactivity), color = LocalExtendedColors.current.material.error, textAlign = TextAlign.Center, style = LocalExtendedTypography.current.material.h1)
		Text(text = stringResource(id = R.string.txt_subtitle_continue_with_card), textAlign = TextAlign.Center, style = LocalExtendedTypography.current.material.h3)
	}
}
