/*
 * Draws a selectable card for a name and an optional count by handing a placeholder lambda to
 * ItemCardImage. The placeholder's layout branches on the same imageUri that ItemCardImage checks.
 * With no image, the placeholder gets the whole card: the name is centred and the count sits at
 * the bottom left. With an image, the placeholder only gets a thin strip above the picture, so the
 * count and name share one row. The caption and secondary-click parameters are not passed, so they
 * keep their defaults.
 */
package app.gallery.ui

import app.R as PlatformR

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.dimens.LocalExtendedColors

/**
 * Selectable card showing a name and an optional count, with an optional image
 */
@Composable
fun ItemCard(
    name: String,
    count: Int?,
    onClick: () -> Unit,
    modifier: Modifier,
    selected: Boolean,
    backgroundColor: Color = LocalExtendedColors.current.saleGroup,
    imageUri: Uri? = null,
) {
    // The imageUri check inside the placeholder must stay in step with the one in ItemCardImage,
    // because that check decides how much room the placeholder gets.
    ItemCardImage(onClick = onClick,
                  backgroundColor = backgroundColor,
                  selected = selected,
                  modifier = modifier,
                  imageUri = imageUri,
                  placeholder = {
                      if (imageUri == null) {
                          // TopStart only applies to children with no align of their own, and both
                          // children here set one.
                          Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                              StyledText(text = name,
                                         modifier = Modifier.fillMaxWidth().padding(top = LocalSpacing.current.extraSmall).align(Alignment.Center),
                                         TextAlign.Center)
                              // A null count hides the label entirely, while a count of 0 still
                              // shows "0".
                              if (count != null) {
                                  LabeledText(text = count.toString(),
                                              modifier = Modifier.padding(vertical = LocalSpacing.current.extraSmall).align(Alignment.BottomStart),
                                              source = ImageSource.Factory.fromResId(PlatformR.drawable.ic_list))
                              }
                          }
                      } else {
                          // In the image case the placeholder is limited to a quarter of the card
                          // height, so the label and name go side by side rather than stacked.
                          Row(Modifier.fillMaxSize()) {
                              if (count != null) {
                                  LabeledText(text = count.toString(),
                                              modifier = Modifier.padding(vertical = LocalSpacing.current.extraSmall).alignByBaseline(),
                                              source = ImageSource.Factory.fromResId(PlatformR.drawable.ic_list))
                              }
                              // weight(1f) gives the name whatever width the count label leaves,
                              // and alignByBaseline lines it up with the label in the same row.
                              StyledText(text = name,
                                         modifier = Modifier.padding(top = LocalSpacing.current.extraSmall).weight(1f).alignByBaseline())
                          }
                      }
                  })
}
