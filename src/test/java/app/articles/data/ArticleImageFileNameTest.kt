/*
 * Checks that downloaded image file names parse into the key and image id that the sync compares
 * against, and that a name with an unknown prefix, or without the expected parts, yields no key.
 */
package app.articles.data

import app.provider.articles.ArticleImageKey
import app.provider.articles.ArticleImageKey.ArticleImageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ArticleImageFileNameTest {

    @Test
    fun downloadedImageNamesGiveTheKeyAndImageIdThatTheSyncComparesAgainst() {
        // Item images are stored as A_<plu>_<imageId>.<ext>, group images as G_<groupId>.<ext>.
        assertEquals(ArticleImageKey("12", ArticleImageType.Item), parseVatKey("A_12_7.jpg"))
        assertEquals("7", parseVatCode("A_12_7.jpg"))
        assertEquals(ArticleImageKey("5", ArticleImageType.Group), parseVatKey("G_5.png"))
        // A group name carries no image id, so it gives a key but no code.
        assertNull(parseVatCode("G_5.png"))
        assertNull(parseVatKey("X_5_1.png"))
        assertNull(parseVatKey("image.png"))
    }
}
