package entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dradavo.badam.model.Channel

/** A player in the chooser; its name is what the list shows. */
data class PlayerOption(val id: Int, val name: String, val icon: Int) {
    override fun toString(): String = name
}

/** token and head come from the server in the form ActivityConfigChecker.decode reads. */
data class StreamDetails(
    val title: String,
    val type: String,
    val link: String,
    val key: String,
    val token: String?,
    val head: String?,
    val userAgent: String,
    val referer: String,
)

/** The server's resolve answer. */
data class ResolveResponse(val status: String, val details: StreamDetails)

/** The secure resolve answer: a link to play, or a token for one more round. */
data class StreamResponse(val link: String, val token: String?)

/** A favourite, keyed by its channel's id. */
@Entity(tableName = "favorites")
data class FavoriteEntity(@PrimaryKey val id: Long, val channel: Channel) {
    @Ignore
    constructor(channel: Channel) : this(channel.id, channel)
}
