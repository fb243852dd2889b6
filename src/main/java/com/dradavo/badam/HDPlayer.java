/*
 * onCreate builds the player, registers the activity as its listener and attaches the player to
 * the view before anything plays. The player must exist first because it is then handed to the
 * launcher. The channel comes from the "data" extra, and the link and type come from the "quality"
 * and "type" int extras, which are 0 when absent. Errors only show a toast, onPause pauses
 * playback and onDestroy releases the player.
 */
package com.dradavo.badam;

import android.os.Bundle;

import com.dradavo.badam.core.AppComponent;
import com.dradavo.badam.model.Channel;
import com.pankajbd.hdplayer2.ui.HDPlayerView;

import analytics.Analytics;
import app.ads.RemoteConfigUtil;
import dagger.hilt.EntryPoints;
import dev.liveal.backvm.R;
import t4.DefaultPlayer;
import t4.Player;
import util.ToastHelper;

/** The built-in player: PlayerLauncher resolves the channel, and it plays the address with its headers. */
public class HDPlayer extends Hilt_HDPlayer implements Player.PlayerListener {
  Analytics analytics;
  RemoteConfigUtil remoteConfigUtil;

  private Player player;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_player);
    player = new DefaultPlayer.PlayerBuilder(this).build();
    player.addListener(this);
    HDPlayerView playerView = findViewById(R.id.playerView);
    playerView.setPlayer(player);
    Channel channel = getIntent().getParcelableExtra("data");
    // The launcher is taken from the application component, and finish is passed as its callback.
    EntryPoints.get(getApplication(), AppComponent.class).playerLauncher().resolve(channel,
        getIntent().getIntExtra("quality", 0), getIntent().getIntExtra("type", 0), player, this::finish);
  }

  @Override
  public void onError(Player player, CharSequence error) {
    ToastHelper.show(this, R.string.errors_occurred);
  }

  @Override
  protected void onPause() {
    super.onPause();
    player.pause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    player.release();
  }
}
