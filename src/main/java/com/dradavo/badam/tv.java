/*
 * Shows its layout, starts Splash and finishes itself, so the back stack holds Splash without this
 * activity.
 */
package com.dradavo.badam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dev.liveal.backvm.R;

public class tv extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);

        startActivity(new Intent(this, Splash.class));
        finish();
    }
}
