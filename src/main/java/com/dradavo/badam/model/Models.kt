package com.dradavo.badam.model

import android.os.Parcel
import android.os.Parcelable

/** One link name of a channel; its quality field holds a JSON list of them. */
typealias Quality = String

/** type is "t" (TV), "r" (radio) or "v" (video); player flags MX Player at 1 and X Player at 2. */
data class Channel(
    val id: Long,
    val title: String,
    val logo: String,
    val type: String,
    val quality: String,
    val player: List<Int>,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(logo)
        dest.writeString(type)
        dest.writeString(quality)
        dest.writeIntArray(player.toIntArray())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(source: Parcel) = Channel(
                source.readLong(), source.readString()!!, source.readString()!!,
                source.readString()!!, source.readString()!!, source.createIntArray()!!.toList()
            )

            override fun newArray(size: Int) = arrayOfNulls<Channel>(size)
        }
    }
}

data class Category(val id: Long, val title: String, val logo: String, val color: String)

data class Country(val id: Long, val title: String, val logo: String)
