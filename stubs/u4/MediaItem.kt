// Stand-in for the video player library's media item (not served here).
package u4

import android.net.Uri
import s4.DrmInfo

data class MediaItem(
    val uri: Uri,
    val headers: Map<String, String> = emptyMap(),
    val drmInformation: DrmInfo? = null,
)
