/*
 * The activity only hosts SettingsFragment in the content view, and the fragment inflates its
 * screen from R.xml.settings.
 */
package com.dradavo.badam;

import android.os.Bundle;

import app.ads.PrefsUtil;
import dev.liveal.backvm.R;

/** The preferences that PrefsUtil reads: theme, player, floating player and data usage. */
public class Settings extends Hilt_Settings {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On recreation the fragment manager restores the fragment, so replacing it again would
    // discard the restored one.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, new SettingsFragment()).commit();
    }
  }

  public static class SettingsFragment extends Hilt_Settings_SettingsFragment {
    PrefsUtil prefsUtil;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.settings, rootKey);
    }
  }
}
