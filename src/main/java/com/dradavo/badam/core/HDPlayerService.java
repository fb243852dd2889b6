/*
 * onStartCommand acts only on the "stm" action. Without a channel in "data" it stops the service.
 * Otherwise showWindow creates the player and overlay on the first start, and the channel, link
 * and type go to the app's PlayerLauncher with stopSelf as its callback. Later starts reuse the
 * same window and player. Errors toast and stop the service, and onDestroy releases the player and
 * removes the window.
 */
package com.dradavo.badam.core;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dradavo.badam.model.Channel;
import com.pankajbd.hdplayer2.ui.HDPlayerView;

import analytics.Analytics;
import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;
import dagger.hilt.EntryPoints;
import dev.liveal.backvm.R;
import t4.DefaultPlayer;
import t4.Player;
import util.ToastHelper;

/** The floating player: plays the address PlayerLauncher resolves in a small window over other apps. */
public class HDPlayerService extends HiltPlayerServiceBase implements Player.PlayerListener {
  Analytics analytics;
  PrefsUtil prefsUtil;
  RemoteConfigUtil remoteConfigUtil;

  private Player player;
  private View window;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null || !"stm".equals(intent.getAction())) return START_NOT_STICKY;
    Channel channel = intent.getParcelableExtra("data");
    if (channel == null) {
      stopSelf();
      return START_NOT_STICKY;
    }
    // This must run before resolve, which receives the player that showWindow creates.
    showWindow();
    EntryPoints.get(getApplication(), AppComponent.class).playerLauncher().resolve(channel,
        intent.getIntExtra("quality", 0), intent.getIntExtra("type", 0), player, this::stopSelf);
    return START_NOT_STICKY;
  }

  private void showWindow() {
    // window and player are created together and cleared together, so a non-null window means a
    // live player.
    if (window != null) return;
    player = new DefaultPlayer.PlayerBuilder(this).build();
    player.addListener(this);
    window = LayoutInflater.from(this).inflate(R.layout.activity_player, null);
    ((HDPlayerView) window.findViewById(R.id.playerView)).setPlayer(player);
    int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        : WindowManager.LayoutParams.TYPE_PHONE;
    // The window is 640 by 360 pixels in the bottom end corner, and FLAG_NOT_FOCUSABLE leaves key
    // input to the app behind it.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(640, 360, type,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.BOTTOM | Gravity.END;
    ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
  }

  @Override
  public void onError(Player player, CharSequence error) {
    ToastHelper.show(this, R.string.errors_occurred);
    stopSelf();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A service stopped before any window was shown, such as one started without a channel, has
    // nothing to release.
    if (window != null) {
      player.release();
      ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
      window = null;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
