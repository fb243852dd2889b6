/*
 * Lets the activity component inject Splash's fields, and ActivityComponent implements it.
 */
package com.dradavo.badam;

public interface SplashComponent {
  void inject(Splash target);
}
