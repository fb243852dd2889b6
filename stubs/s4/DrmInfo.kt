// Stand-in for the video player library's DRM information (not served here): the licence address.
package s4

import android.os.Parcel
import android.os.Parcelable

class DrmInfo(val licenseUrl: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(licenseUrl)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DrmInfo> {
            override fun createFromParcel(source: Parcel) = DrmInfo(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<DrmInfo>(size)
        }
    }
}
