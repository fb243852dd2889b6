package com.dradavo.badam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.ads.PrefsUtil;

/** Applies the theme that PrefsUtil holds, and again whenever it changes. */
public class NightModeActivity extends AppCompatActivity {
  PrefsUtil prefsUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // One observer for each activity: LiveData refuses one observer on two lifecycles.
    prefsUtil.getTheme().observe(this, this::applyTheme);
  }

  /** "-1" follows the system, "1" is light and "2" dark, as AppCompatDelegate numbers them. */
  private void applyTheme(String theme) {
    AppCompatDelegate.setDefaultNightMode(Integer.parseInt(theme == null ? "-1" : theme));
  }
}
