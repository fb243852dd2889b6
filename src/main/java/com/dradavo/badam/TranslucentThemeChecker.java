/*
 * Reads the app's own manifest through PackageManager and reports whether one declared activity
 * uses the platform translucent theme. The activity is picked by a name fragment built from
 * PlayerDetector's encoded value, passed through ActivityConfigChecker.transform and
 * Base64-decoded, together with a configChanges test from ActivityConfigChecker.
 */
package com.dradavo.badam;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.ads.PlayerDetector;

public class TranslucentThemeChecker {

    // Finds the first activity whose name contains the decoded value and whose config changes match,
    // and reports whether that activity uses the translucent theme.
    static boolean hasTranslucentTheme(Context context){
        // Stays false when nothing matches, when the activity list is null, or when any step
        // throws.
        boolean hasTranslucentTheme = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(packageInfo.activities!=null){
                for (ActivityInfo info : packageInfo.activities) {
                    // The name fragment is rebuilt for every activity; a failure to decode it
                    // jumps to the catch and yields false.
                    if(info.name.contains(new String(android.util.Base64.decode(ActivityConfigChecker.transform(PlayerDetector.INSTANCE.getEncoded()), android.util.Base64.DEFAULT), "UTF-8"))) {
                        if(ActivityConfigChecker.matchesConfig(info.configChanges)){
                            // An exact comparison, so a theme that merely inherits from
                            // Theme_Translucent counts as not translucent.
                            if(info.getThemeResource() == android.R.style.Theme_Translucent) {
                                hasTranslucentTheme = true;
                            }
                            // The loop stops at the first activity that passes both tests,
                            // whatever its theme.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return hasTranslucentTheme;
    }

}
