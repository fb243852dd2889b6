/*
 * onCreate wires the four tab buttons to showTab and shows the first tab on a fresh start. If
 * AudioService already holds a channel, it brings up the radio panel, and it registers a receiver
 * that brings the panel up again on each "radio" broadcast. It then obtains consent, loads the
 * banner into ad_layout and shows the startup message. The receiver lives from onCreate to
 * onDestroy. Back opens the exit confirmation, and the options menu routes each item to a dialog,
 * another activity or a sharing helper.
 */
package com.dradavo.badam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import analytics.Analytics;
import app.ads.AdFrequencyGate;
import app.ads.ConsentManager;
import app.ads.DialogUtil;
import app.ads.NetworkRequestManager;
import app.ads.PlayerDetector;
import app.ads.RemoteConfigUtil;
import app.ads.SocialLinkOpener;
import com.dradavo.badam.core.AudioService;
import com.dradavo.badam.ui.CountryActivity;
import com.dradavo.badam.ui.SearchActivity;
import dev.liveal.backvm.R;
import favorite.ui.FragmentFav;
import favorite.ui.LiveTvFragment;
import favorite.ui.RadioFragment;
import favorite.ui.VodFragment;

/** The home screen: Live TV, Radio, VOD and Favourites tabs, the radio panel and the banner. */
public class Main extends Hilt_Main {
  AdFrequencyGate adHelper;
  Gson gson;
  Analytics analytics;
  NetworkRequestManager networkQueue;
  RemoteConfigUtil configRepo;

  /**
   * A tab's position here is the index that showTab receives, and it must match the fragments
   * array there: 0 Live TV, 1 Radio, 2 VOD, 3 Favourites.
   */
  private static final int[] TABS = {R.id.tab_live, R.id.tab_radio, R.id.tab_vod, R.id.tab_fav};

  private final BroadcastReceiver radioReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The current channel is read when the broadcast arrives, not when the receiver was made.
      PlayerDetector.INSTANCE.showPlayer(Main.this, configRepo, AudioService.Companion.getCurrentChannel());
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    for (int i = 0; i < TABS.length; i++) {
      // This is a per-iteration copy, because the lambda can only capture an effectively final
      // variable.
      int tab = i;
      findViewById(TABS[i]).setOnClickListener(v -> showTab(tab));
    }
    // On recreation the fragment manager restores the fragment that was shown, so the first tab is
    // forced only on a fresh start.
    if (savedInstanceState == null) showTab(0);
    if (AudioService.Companion.getCurrentChannel() != null) {
      PlayerDetector.INSTANCE.showPlayer(this, configRepo, AudioService.Companion.getCurrentChannel());
    }
    IntentFilter filter = new IntentFilter("radio");
    // The receiver flag exists from API 33, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
    // apps out. Older versions take no flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(radioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(radioReceiver, filter);
    }
    ConsentManager.Companion.obtain(this, prefsUtil);
    adHelper.showBanner(this, findViewById(R.id.ad_layout));
    DialogUtil.INSTANCE.showMessage(this, prefsUtil);
  }

  /**
   * Builds all four fragments on each call but commits only fragments[index], so every tab switch
   * shows a new instance. For index 2, VodFragment replaces the container, tab_vod is selected and
   * the other three buttons are cleared.
   */
  private void showTab(int index) {
    Fragment[] fragments = {new LiveTvFragment(), new RadioFragment(), new VodFragment(), new FragmentFav()};
    for (int i = 0; i < TABS.length; i++) findViewById(TABS[i]).setSelected(i == index);
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragments[index]).commit();
  }

  @Override
  protected void onDestroy() {
    // This pairs with the single registration in onCreate, so the receiver does not outlive the
    // activity.
    unregisterReceiver(radioReceiver);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back does not finish the activity by itself and leaving goes through
    // the exit dialog.
    DialogUtil.INSTANCE.showExitConfirm(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Each handled id falls through to return true, and any other id goes to the superclass.
    if (id == R.id.action_stream) DialogUtil.INSTANCE.showStreamDialog(this, prefsUtil, adHelper);
    else if (id == R.id.action_search) startActivity(new Intent(this, SearchActivity.class));
    else if (id == R.id.action_countries) startActivity(new Intent(this, CountryActivity.class));
    else if (id == R.id.action_settings) startActivity(new Intent(this, Settings.class));
    else if (id == R.id.action_copyright) DialogUtil.INSTANCE.showCopyright(this, prefsUtil);
    else if (id == R.id.action_report) DialogUtil.INSTANCE.showReportChannel(this);
    else if (id == R.id.action_share) SocialLinkOpener.INSTANCE.shareApp(this, prefsUtil);
    else if (id == R.id.action_page) SocialLinkOpener.INSTANCE.openPage(this, prefsUtil);
    else if (id == R.id.action_group) SocialLinkOpener.INSTANCE.openGroup(this, prefsUtil);
    else if (id == R.id.action_web) SocialLinkOpener.INSTANCE.openLink(this, prefsUtil);
    else if (id == R.id.action_privacy) ConsentManager.Companion.obtain(this, prefsUtil).showDialog(this, true);
    else return super.onOptionsItemSelected(item);
    return true;
  }
}
