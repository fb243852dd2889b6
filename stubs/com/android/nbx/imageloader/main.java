// Stand-in for the consent SDK (not served here): start shows its dialog on the activity and reports the
// choice to the listener; opt_out records the opt-out; get_choice returns the recorded choice;
// show_dialog shows the dialog again, or only when no choice is recorded unless forced.
package com.android.nbx.imageloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

public final class main {
  /** Recorded choices: none yet, accepted, declined (the opt-out records a decline). */
  public static final int CHOICE_NONE = 0;
  public static final int CHOICE_ACCEPT = 1;
  public static final int CHOICE_DECLINE = 2;

  public interface choice_listener {
    void on_choice(int choice);
  }

  private static String buttonColor = "#000000";
  private static String declineOption = "";
  private static String tosUrl = "";
  private static choice_listener listener;

  public static void set_button_color(String color) {
    buttonColor = color;
  }

  public static void set_decline_option(String option) {
    declineOption = option;
  }

  public static void set_tos_url(String url) {
    tosUrl = url;
  }

  public static void set_tracking_id(String id) {
  }

  public static void set_jobid_range(int first, int last) {
  }

  public static void set_choice_listener(choice_listener choiceListener) {
    listener = choiceListener;
  }

  public static void start(Activity activity) {
    show_dialog(activity, false);
  }

  public static void opt_out(Context context) {
    record(context, CHOICE_DECLINE);
  }

  public static boolean is_svc_process() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName().contains(":");
  }

  public static int get_choice(Context context) {
    return prefs(context).getInt("choice", CHOICE_NONE);
  }

  public static void show_dialog(Activity activity, boolean force) {
    if (!force && get_choice(activity) != CHOICE_NONE) return;
    AlertDialog dialog = new AlertDialog.Builder(activity)
        .setMessage("Allow this app to show personalised content? Terms: " + tosUrl)
        .setPositiveButton("Allow", (d, w) -> choose(activity, CHOICE_ACCEPT))
        .setNegativeButton("Decline " + declineOption, (d, w) -> choose(activity, CHOICE_DECLINE))
        .setCancelable(false)
        .create();
    dialog.show();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(buttonColor));
  }

  private static void choose(Context context, int choice) {
    record(context, choice);
    if (listener != null) listener.on_choice(choice);
  }

  private static void record(Context context, int choice) {
    prefs(context).edit().putInt("choice", choice).apply();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
  }
}

