package app.articles3

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.gallery.ui.ItemCardImage
import app.gallery.ui.StyledText

/**
 * An article's card in [ArticleList]: its [label] over [unspecifiedBackground] (or its image) with
 * [bottomText] (the price) under it; [onLinkClickAction], when given, is the card's secondary action.
 */
@Composable
internal fun ArticleItem(
    label: String,
    bottomText: String,
    modifier: Modifier,
    onClickAction: () -> Unit,
    onLinkClickAction: (() -> Unit)?,
    unspecifiedBackground: Color,
    imageUri: Uri?,
) = ItemCardImage(
    onClick = onClickAction,
    backgroundColor = unspecifiedBackground,
    selected = false,
    modifier = modifier,
    imageUri = imageUri,
    caption = bottomText,
    onSecondaryClick = onLinkClickAction,
) {
    Box(Modifier.fillMaxSize().padding(LocalSpacing.current.extraSmall)) {
        StyledText(text = label, modifier = Modifier.align(Alignment.Center), textAlign = TextAlign.Center)
        // With an image the card shows the price as its caption; without one it sits at the bottom.
        if (imageUri == null) StyledText(text = bottomText, modifier = Modifier.align(Alignment.BottomEnd), maxLines = 1)
    }
}

/** The card that leads back out of a group in [ArticleList]. */
@Composable
internal fun CancelEvents(onClickAction: () -> Unit, modifier: Modifier) = ItemCardImage(
    onClick = onClickAction,
    backgroundColor = LocalExtendedColors.current.saleGroup,
    selected = false,
    modifier = modifier,
    imageUri = null,
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}
