/*
 * onCreate takes one of three paths. When offline it shows the no-connection toast and goes no
 * further. When the cache has expired it fetches the config from the first URL and saves it.
 * Otherwise it continues at once. proceed runs the update check, and once that check calls back it
 * opens Main and finishes.
 */
package com.dradavo.badam;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;

import analytics.Analytics;
import app.ads.NetworkRequestManager;
import app.ads.PlayerDetector;
import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;
import dev.liveal.backvm.R;
import kotlin.Unit;
import request.ApiRequest;
import util.ToastHelper;

/** Checks the connection, refreshes the app config once an hour, then passes the update gate. */
public class Splash extends Hilt_Splash {
  Analytics analytics;
  NetworkRequestManager networkQueue;
  PrefsUtil prefs;
  RemoteConfigUtil configRepo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tv);
    if (!PlayerDetector.INSTANCE.isOnline(this, prefs)) {
      ToastHelper.show(this, R.string.no_conn);
    } else if (prefs.isCacheExpired()) {
      networkQueue.addToRequestQueue(new ApiRequest(Request.Method.GET, configRepo.getUrlAt(0), response -> {
        prefs.saveCache(response);
        proceed();
      }, error -> {
        if (!networkQueue.handleError(error)) ToastHelper.show(this, R.string.conn_error);
        proceed();
      }));
    } else {
      proceed();
    }
  }

  private void proceed() {
    PlayerDetector.INSTANCE.ensureUpToDate(this, prefs, () -> {
      startActivity(new Intent(this, Main.class));
      finish();
      return Unit.INSTANCE;
    });
  }
}
