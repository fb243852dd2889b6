package app.ads

import android.content.Context
import android.util.Base64
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.dradavo.badam.C
import model.BaseUrl
import dev.liveal.backvm.R

class RemoteConfigUtil(
    context: Context,
    private val gson: Gson
) {

    val remoteConfig: FirebaseRemoteConfig
    private val defaultData: String
    private val defaultParts: List<String>

    init {
        // Bundled defaults are stored as reversed Base64 text.
        defaultData = String(
            Base64.decode(C.dd(context).reversed(), Base64.NO_WRAP),
            Charsets.UTF_8
        )
        defaultParts = String(
            Base64.decode(C.dp(context).reversed(), Base64.NO_WRAP),
            Charsets.UTF_8
        ).split("$$")

        remoteConfig = FirebaseRemoteConfig.getInstance()
        with(remoteConfig) {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0L)
                    .build()
            )
            setDefaultsAsync(R.xml.config)
        }
    }

    private fun getDefaults(): BaseUrl {
        val json = remoteConfig.getString("defaults").ifEmpty { defaultData }
        return gson.fromJson(json, BaseUrl::class.java)
    }

    fun getUrlAt(index: Int): String =
        getDefaults().url + (defaultParts.getOrNull(index) ?: "")

    fun getImageUrl(imagePath: String): String =
        getDefaults().imageUrl + imagePath

    companion object

}
