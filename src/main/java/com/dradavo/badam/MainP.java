/*
 * onCreate builds the request headers from the intent, creates the player, registers the activity
 * as its listener and attaches the player to the view. It then sets the media item from the
 * intent's data URI, prepares it and starts playback. Errors only show a toast, and onDestroy
 * releases the player.
 */
package com.dradavo.badam;

import android.os.Bundle;

import com.pankajbd.hdplayer2.ui.HDPlayerView;

import java.util.HashMap;
import java.util.Map;

import dev.liveal.backvm.R;
import s4.DrmInfo;
import t4.DefaultPlayer;
import t4.Player;
import u4.MediaItem;
import util.ToastHelper;

/** Plays the network stream's address with its DRM licence, user agent and referer. */
public class MainP extends Hilt_MainP implements Player.PlayerListener {
  private Player player;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_player);
    Map<String, String> headers = new HashMap<>();
    // Each header is added only when its extra is present, so with neither extra the map is empty.
    if (getIntent().hasExtra("ua")) headers.put("User-Agent", getIntent().getStringExtra("ua"));
    if (getIntent().hasExtra("ref")) headers.put("Referer", getIntent().getStringExtra("ref"));
    String license = getIntent().getStringExtra("drm_license");
    player = new DefaultPlayer.PlayerBuilder(this).build();
    player.addListener(this);
    HDPlayerView playerView = findViewById(R.id.playerView);
    playerView.setPlayer(player);
    // A missing "drm_license" extra gives a media item without DrmInfo.
    player.setMediaItem(new MediaItem(getIntent().getData(), headers, license == null ? null : new DrmInfo(license)));
    player.prepare();
    player.play();
  }

  @Override
  public void onError(Player player, CharSequence error) {
    ToastHelper.show(this, R.string.errors_occurred);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    player.release();
  }
}
