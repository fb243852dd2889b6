/*
 * Turns a channel choice into playback, either in a built-in player or in one of two external
 * player apps. play() records the activity, then either shows a chooser or uses the player id
 * saved in preferences. The built-in choice starts a service or activity, which is expected to
 * call resolve() with its own player. External choices first check that the app is installed, then
 * fetch the stream. Fetching is a chain of queued network requests whose callbacks branch on the
 * returned link type, collect header name/value pairs and end in startPlayerActivity. The fields
 * below are shared across those callbacks, so play() and resolve() reset the ones they rely on.
 */
package app.ads

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.android.volley.Request
import com.android.volley.Response
import com.dradavo.badam.ActivityConfigChecker
import com.dradavo.badam.C
import com.dradavo.badam.HDPlayer
import com.dradavo.badam.core.AudioService
import com.dradavo.badam.core.HDPlayerService
import com.dradavo.badam.model.Channel
import dev.liveal.backvm.R
import entity.PlayerOption
import entity.ResolveResponse
import entity.StreamDetails
import entity.StreamResponse
import request.ApiRequest
import t4.Player
import u4.MediaItem
import org.json.JSONException
import org.json.JSONObject
import util.ToastHelper

class PlayerLauncher(
    private val context: Context,
    private val urlUtil: RemoteConfigUtil,
    private val pref: PrefsUtil,
    private val network: NetworkRequestManager
) {

    /**
     * Set only by play(). It hosts the progress dialog and the chooser, so a fetch started through
     * resolve() on a launcher that never saw play() shows neither.
     */
    private var activity: Activity? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * 1 means the built-in player, 2 and 3 the external apps. playWithPlayer and resolve overwrite
     * it before any fetch, and startPlayerActivity reads it when the chain finishes.
     */
    private var playerType = 1
    /**
     * Set by resolve() and cleared by play(). startPlayerActivity feeds the stream to this player
     * only while playerType is 1.
     */
    private var builtInPlayer: Player? = null
    /**
     * Run by showError, so an error during an external-player fetch closes nothing because play()
     * nulled it.
     */
    private var closeBuiltInPlayer: Runnable? = null

    // ---- Launch external player app ----

    private fun startPlayerActivity(url: String, title: String, headers: ArrayList<String>) {
        // Every successful path passes through here, so the dialog is gone even when the caller
        // has not dismissed it.
        dismissProgress()
        val intent = Intent(Intent.ACTION_VIEW)
        // Needed because the launch uses the plain context, which need not be an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        when (playerType) {
            1 -> {
                builtInPlayer?.run {
                    // headers is a flat list of name, value, name, value. chunked(2) pairs it up,
                    // so [User-Agent, A, Referer, B] becomes {User-Agent=A, Referer=B}.
                    setMediaItem(MediaItem(Uri.parse(url), headers.chunked(2).associate { it[0] to it[1] }))
                    prepare()
                    play()
                }
                // Returns before startActivity because the built-in case launches nothing. With a
                // null builtInPlayer the stream is silently dropped.
                return
            }
            2 -> {
                intent.data = Uri.parse(url)
                // Uses the first package if it is installed, otherwise the second. The target
                // activity class is that package name followed by .ActivityScreen.
                val appName = if (PlayerDetector.isPackageInstalled(context, "com.mxtech.videoplayer.pro")) "com.mxtech.videoplayer.pro" else "com.mxtech.videoplayer.ad"
                intent.setClassName(appName, "$appName.ActivityScreen")
                // Headers travel as the same flat name/value array, not as a map.
                intent.putExtras(
                    bundleOf(
                        "title" to "$title - HD STREAMZ",
                        "secure_uri" to true,
                        "sticky" to false,
                        "video_zoom" to 0,
                        "headers" to headers.toTypedArray()
                    )
                )
            }
            // This app gets the URL as a "path" extra, not as the intent data.
            3 -> intent.setClassName(
                "video.player.videoplayer",
                "com.inshot.xplayer.activities.PlayerActivity"
            ).putExtras(
                bundleOf(
                    "path" to url, "name" to "$title - HD STREAMZ",
                    "private" to true,
                    "headers" to headers.toTypedArray()
                )
            )
        }
        // Any other playerType reaches here with a bare ACTION_VIEW intent. A missing target
        // activity ends in a toast instead of a crash.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            ToastHelper.show(context, R.string.player_err_select)
        }
    }

    /**
     * Either package is enough to proceed; otherwise only a toast is shown and nothing is fetched.
     */
    private fun runIfMxPlayerInstalled(action: () -> Unit) {
        if (PlayerDetector.isPackageInstalled(context, "com.mxtech.videoplayer.pro") ||
            PlayerDetector.isPackageInstalled(context, "com.mxtech.videoplayer.ad")
        ) {
            action()
        } else {
            ToastHelper.show(context, "Player not installed")
        }
    }

    private fun runIfVideoPlayerInstalled(action: () -> Unit) {
        if (PlayerDetector.isPackageInstalled(context, "video.player.videoplayer")) {
            action()
        } else {
            ToastHelper.show(context, "Player not installed")
        }
    }

    // ---- Player chooser ----

    private fun showPlayerChooser(channel: Channel, quality: Int, type: Int) {
        // The built-in option is always first. channel.player flags at indexes 1 and 2 add the two
        // external apps, and index 0 is not read.
        val players = arrayListOf<PlayerOption>().apply {
            add(PlayerOption(1, "HD STREAMZ", R.mipmap.ic_launcher_round))
            if (channel.player.isNotEmpty()) {
                if (channel.player[1] == 1) {
                    add(PlayerOption(2, "MX Player", R.drawable.mx))
                }
                if (channel.player[2] == 1) {
                    add(PlayerOption(3, "X Player", R.drawable.vp))
                }
            }
        }

        // With only the built-in option there is no dialog. players[0] always exists because that
        // option is always added.
        if (players.size > 1) {
            val act = activity
            // If the activity is null or finishing, no dialog appears and nothing plays.
            if (act != null && !act.isFinishing) {
                val adapter = PlayerChooserAdapter(act, players)
                AlertDialog.Builder(act).run {
                    setTitle("Choose Player")
                    // The tapped index maps into players, so ids stay correct when an option is
                    // skipped. For example, in the list [1, 3], index 1 gives id 3.
                    setAdapter(adapter) { _, ind ->
                        playWithPlayer(players[ind].id, channel, type, quality)
                    }
                    setNegativeButton("Cancel") { _, _ -> }
                    create()
                }.show()
            }
        } else {
            playWithPlayer(players[0].id, channel, type, quality)
        }
    }

    private fun dismissProgress() {
        // Cancels only while a live activity is set. The dialog reference is kept, so a later call
        // may cancel an already closed dialog again.
        if (activity != null && activity?.isFinishing == false && progressDialog != null) {
            progressDialog?.cancel()
        }
    }

    // ---- Stream resolution logic ----

    private fun showError(message: Int) {
        // Besides the toast, it closes the built-in player when resolve() supplied one.
        ToastHelper.show(context, message)
        closeBuiltInPlayer?.run()
    }

    /**
     * Resolves the channel as for MX Player and plays the address with its headers in the built-in
     * player; an error shows its toast and closes that player.
     */
    fun resolve(channel: Channel, quality: Int, type: Int, player: Player, close: Runnable) {
        // Stores the player and its close callback before the fetch so the asynchronous callbacks
        // can reach them.
        playerType = 1
        builtInPlayer = player
        closeBuiltInPlayer = close
        fetchStreamUrl(channel, type, quality)
    }

    private fun fetchStreamUrl(channel: Channel, type: Int, quality: Int) {
        // The dialog is not cancelable, so only the callbacks below dismiss it.
        activity?.let { act ->
            progressDialog = ProgressDialog(act).apply {
                setMessage("Please wait....")
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
        // The channel id is appended directly to config entry 1. For id 42, quality 2 and type 1
        // the request goes to that entry followed by "42&quality=2&type=1".
        val dataURL = urlUtil.getUrlAt(1)
        val request = ApiRequest(
            Request.Method.GET,
            "$dataURL${channel.id}&quality=$quality&type=$type",
            { response ->
                val resolveResponse = try {
                    // A parse failure is handled like an empty response, giving the generic error.
                    network.gson.fromJson(response, ResolveResponse::class.java)
                } catch (e: Exception) {
                    null
                }
                if (resolveResponse == null) {
                    dismissProgress()
                    showError(R.string.errors_occurred)
                } else if (resolveResponse.status == "ok") {
                    val streamDetails = resolveResponse.details
                    // The token is run through ActivityConfigChecker.decode, then Base64, then
                    // parsed as a JSON string array. Any failure leaves tokenArr null, which the
                    // per-type checks below reject.
                    val tok = ActivityConfigChecker.decode(streamDetails.token)
                    val tokenArr = if (tok == null) null else try {
                        network.gson.fromJson(
                            String(Base64.decode(tok, Base64.NO_WRAP)),
                            Array<String>::class.java
                        )
                    } catch (e: Exception) {
                        null
                    }
                    // Flat list order: User-Agent, then Referer, then any extra pairs, each added
                    // only when non-empty.
                    val headers = ArrayList<String>()
                    if (streamDetails.userAgent.isNotEmpty()) {
                        headers.add("User-Agent")
                        headers.add(streamDetails.userAgent)
                    }
                    if (streamDetails.referer.isNotEmpty()) {
                        headers.add("Referer")
                        headers.add(streamDetails.referer)
                    }
                    val head = ActivityConfigChecker.decode(streamDetails.head)
                    if (head != null) {
                        try {
                            // Extra headers arrive as a JSON object. If a key or value is not a
                            // string, the cast throws; pairs added before that point stay and
                            // later ones are lost.
                            val heads = network.gson.fromJson(
                                String(Base64.decode(head, Base64.NO_WRAP)),
                                Map::class.java
                            )
                            for ((key, value) in heads) {
                                headers.add(key as String)
                                headers.add(value as String)
                            }
                        } catch (e: Exception) {
                            // Extra headers are optional
                        }
                    }
                    if (streamDetails.link.isEmpty()) {
                        dismissProgress()
                        showError(R.string.no_data_found)
                    } else {
                        // "self", "wms" and "hd" links need the decoded token to be played
                        when (streamDetails.type) {
                            "self" -> if (tokenArr != null && tokenArr.size >= 4) {
                                requestSecureStream(streamDetails, streamDetails.link, tokenArr, headers)
                            } else {
                                dismissProgress()
                                showError(R.string.errors_occurred)
                            }
                            "wms" -> if (tokenArr != null && tokenArr.size >= 2) {
                                startPlayerActivity(
                                    C.wma(streamDetails.link, tokenArr[0], streamDetails.key, tokenArr[1], PlayerDetector.clientToken()),
                                    streamDetails.title,
                                    headers
                                )
                            } else {
                                dismissProgress()
                                showError(R.string.errors_occurred)
                            }
                            "hd" -> if (tokenArr != null && tokenArr.size >= 2) {
                                startPlayerActivity(
                                    C.sa(streamDetails.link, tokenArr[0], streamDetails.key, tokenArr[1], PlayerDetector.clientToken()),
                                    streamDetails.title,
                                    headers
                                )
                            } else {
                                dismissProgress()
                                showError(R.string.errors_occurred)
                            }
                            else -> {
                                dismissProgress()
                                startPlayerActivity(streamDetails.link, streamDetails.title, headers)
                            }
                        }
                    }
                } else {
                    dismissProgress()
                    showError(R.string.no_data_found)
                }
            },
            { error ->
                if (!network.handleError(error))
                    showError(R.string.conn_error)
                dismissProgress()
            }
        )
        network.addToRequestQueue(request)
    }

    private fun requestSecureStream(
        streamInfo: StreamDetails,
        link: String,
        keyArr: Array<String>,
        headers: ArrayList<String>
    ) {
        // The decoded link is split on commas. The first piece is the request URL, and the whole
        // decoded string is later sent as "source".
        val cipherRaw = String(Base64.decode(ActivityConfigChecker.decode(link), Base64.NO_WRAP))
        val ids = cipherRaw.split(",")
        // Token layout: 0 is a type forwarded to the resolve step, 1 a JSON object of request
        // headers, 2 the HTTP method as an integer and 3 the request body. The last three are each
        // decoded like the link.
        val type = keyArr[0]
        val key = String(Base64.decode(ActivityConfigChecker.decode(keyArr[1]), Base64.NO_WRAP))
        val method = keyArr[2].toInt()
        val body = String(Base64.decode(ActivityConfigChecker.decode(keyArr[3]), Base64.NO_WRAP))

        // The raw response text from this request becomes the "data" posted to config entry 4.
        val request = StreamRequest(
            body, key, method, ids.first(),
            { resolveDataResponse ->
                requestResolvedStream(resolveDataResponse, type, cipherRaw, streamInfo, headers)
            },
            { error ->
                dismissProgress()
                showError(R.string.conn_error)
            }
        )
        network.addToRequestQueue(request)
    }

    private fun requestResolvedStream(
        data: String,
        type: String,
        source: String,
        streamDetail: StreamDetails,
        headers: ArrayList<String>
    ) {
        // Config entry 4 receives type, data and source as form parameters.
        val urlStr = urlUtil.getUrlAt(4)
        val request = ResolveRequest(type, data, source, urlStr, { response ->
            val streamResponse = try {
                network.gson.fromJson(response, StreamResponse::class.java)
            } catch (e: Exception) {
                null
            }

            if (streamResponse == null) {
                dismissProgress()
                showError(R.string.errors_occurred)
            } else if (streamResponse.token != null) {
                val decoded = ActivityConfigChecker.decode(streamResponse.token)
                val tokenArray = decoded?.let {
                    try {
                        val decodedBytes = Base64.decode(it, Base64.NO_WRAP)
                        network.gson.fromJson(String(decodedBytes), Array<String>::class.java)
                    } catch (_: Exception) {
                        null
                    }
                }

                if (tokenArray == null || tokenArray.size < 4) {
                    dismissProgress()
                    showError(R.string.errors_occurred)
                } else {
                    requestSecureStream(streamDetail, streamResponse.link, tokenArray, headers)
                }
            } else {
                dismissProgress()
                // Without a token the response link is final. It is played under the original
                // title, and an empty link reports no data.
                if (streamResponse.link.isNotEmpty()) {
                    startPlayerActivity(streamResponse.link, streamDetail.title, headers)
                } else {
                    showError(R.string.no_data_found)
                }
            }
        }, { error ->
            dismissProgress()
            showError(R.string.conn_error)
        })

        network.addToRequestQueue(request)
    }

    private fun playWithPlayer(player: Int, channel: Channel, type: Int, quality: Int) {
        // Set before the install check, so playerType changes even when the chosen app turns out
        // to be missing.
        playerType = player
        when (player) {
            1 -> playWithBuiltInPlayer(channel, type, quality)
            2 -> runIfMxPlayerInstalled {
                fetchStreamUrl(channel, type, quality)
            }
            3 -> runIfVideoPlayerInstalled {
                fetchStreamUrl(channel, type, quality)
            }
            else -> ToastHelper.show(context, "Please select a player")
        }
    }

    private fun playWithBuiltInPlayer(channel: Channel, type: Int, quality: Int) {
        // On a non-TV device with floating playback enabled, the player runs as a service, started
        // only if the overlay permission check returns true. Otherwise a full-screen activity is
        // used.
        if (!PlayerDetector.isTelevision(context) && pref.isFloatingEnabled()) {
            if (PlayerDetector.requestOverlayPermission(context)) {
                context.startService(Intent(context, HDPlayerService::class.java).apply {
                    action = "stm"
                    putExtra("data", channel)
                    putExtra("quality", quality)
                    putExtra("type", type)
                })
            }
        } else {
            context.startActivity(Intent(context, HDPlayer::class.java).apply {
                action = "stm"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("data", channel)
                putExtra("quality", quality)
                putExtra("type", type)
            })
        }
    }

    /**
     * Independent of the shared fields: it only hands the channel, quality and type to the audio
     * service.
     */
    fun playAudio(channel: Channel, quality: Int, type: Int) {
        context.startService(Intent(context, AudioService::class.java).apply {
            putExtra("data", channel)
            putExtra("quality", quality)
            putExtra("type", type)
        })
    }

    /**
     * Records the activity for dialogs and clears the built-in fields so an error here cannot
     * close a player from an earlier resolve().
     */
    fun play(activity: Activity, channel: Channel, quality: Int, type: Int) {
        this.activity = activity
        builtInPlayer = null
        closeBuiltInPlayer = null
        // A saved "0" means ask each time. Any other saved value is parsed as the player id.
        if (pref.getPlayer() == "0") showPlayerChooser(channel, quality, type)
        else playWithPlayer(pref.getPlayer().toInt(), channel, type, quality)
    }

    // ---- Helper classes ----

    class StreamRequest(
        private val body: String,
        private val keyStr: String,
        method: Int,
        url: String,
        listener: Response.Listener<String>,
        error: Response.ErrorListener
    ) : ApiRequest(method, url, listener, error) {
        /**
         * Each key of the JSON in keyStr becomes a request header with its value read as a string.
         * Malformed JSON yields no headers at all.
         */
        override fun getHeaders(): MutableMap<String, String> {
            val params = HashMap<String, String>()
            try {
                val jsonObject = JSONObject(keyStr)
                jsonObject.keys().forEach {
                    params[it] = jsonObject.getString(it)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return params
        }

        /**
         * Sends the decoded body as UTF-8 bytes, which Kotlin's toByteArray uses by default.
         */
        override fun getBody(): ByteArray = body.toByteArray()
    }

    class ResolveRequest(
        private val type: String,
        private val data: String,
        private val source: String,
        url: String,
        listener: Response.Listener<String>,
        error: Response.ErrorListener
    ) : ApiRequest(Request.Method.POST, url, listener, error) {
        /**
         * Posted as form fields, which the request encodes into the body.
         */
        protected override fun getParams(): MutableMap<String, String> {
            return HashMap<String, String>().apply {
                put("type", type)
                put("data", data)
                put("source", source)
            }
        }
    }

    private class PlayerChooserAdapter(
        context: Activity,
        private val players: ArrayList<PlayerOption>
    ) : ArrayAdapter<PlayerOption>(context, R.layout.list_player, R.id.title, players) {
        /**
         * ArrayAdapter fills R.id.title from the item's toString. This override only adds the icon
         * for the same position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getView(position, convertView, parent).apply {
                findViewById<ImageView>(R.id.image)?.setImageResource(players[position].icon)
            }
        }
    }
}
