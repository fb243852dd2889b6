// Stand-in for Firebase Remote Config (not served here): serves the in-app defaults it is given,
// read from an XML defaults map; there are no remote values.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static FirebaseRemoteConfig instance;
  private final Map<String, String> defaults = new HashMap<>();

  /**
   * A process-wide singleton that needs no initialised Firebase app, unlike Firebase, whose
   * instance belongs to the default app.
   */
  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) instance = new FirebaseRemoteConfig();
    return instance;
  }

  /**
   * Ignores the settings and returns a completed task, unlike Firebase, which applies them.
   */
  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    return Tasks.forResult(null);
  }

  public Task<Void> setDefaultsAsync(int resourceId) {
    try (XmlResourceParser parser = application().getResources().getXml(resourceId)) {
      String tag = null;
      String key = null;
      for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlResourceParser.START_TAG) {
          tag = parser.getName();
          if ("entry".equals(tag)) key = null;
        } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
          key = parser.getText().trim();
        } else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
          defaults.put(key, parser.getText());
        } else if (event == XmlResourceParser.END_TAG) {
          if ("key".equals(parser.getName()) && key != null) defaults.putIfAbsent(key, "");
          tag = null;
        }
      }
      return Tasks.forResult(null);
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }

  public String getString(String key) {
    String value = defaults.get(key);
    return value == null ? "" : value;
  }

  private static Context application() throws ReflectiveOperationException {
    return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
  }
}
