package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage

/**
 * An image loaded from [url] (a country's flag); nothing shows while it loads or when it fails.
 */
@Composable
fun showImage(modifier: Modifier, url: String) {
    AsyncImage(model = url, contentDescription = null, modifier = modifier)
}
