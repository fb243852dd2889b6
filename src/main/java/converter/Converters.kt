/*
 * Room converters that store a Channel column as JSON text and read it back, with one Gson per
 * converter instance.
 */
package converter

import androidx.room.TypeConverter
import com.dradavo.badam.model.Channel
import com.google.gson.Gson

/** Stores a channel as its JSON text. */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromChannel(channel: Channel): String = gson.toJson(channel)

    @TypeConverter
    fun toChannel(json: String): Channel = gson.fromJson(json, Channel::class.java)
}
