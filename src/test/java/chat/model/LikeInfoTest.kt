/*
 * Checks that LikeInfo.parseLikeInfo reads likeNum as a Long and treats only a lower-case islike
 * of 1 as liked.
 */
package chat.model

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LikeInfoTest {
    @Test
    fun onlyAnIslikeOfOneCountsAsLiked() {
        val liked = LikeInfo.parseLikeInfo(JSONObject("""{"likeNum":3,"islike":1}"""))
        assertEquals(3L, liked.likeNum)
        assertTrue(liked.isLike)
        // isLike with a capital L is ignored, and an islike of 2 is not liked.
        assertFalse(LikeInfo.parseLikeInfo(JSONObject("""{"isLike":1,"islike":2}""")).isLike)
        // A null object parses to a count of 0 rather than failing.
        assertEquals(0L, LikeInfo.parseLikeInfo(null).likeNum)
    }
}
