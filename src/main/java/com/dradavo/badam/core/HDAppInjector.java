/*
 * Injects HDApp's fields, and AppComponent implements it as the root component.
 */
package com.dradavo.badam.core;


public interface HDAppInjector {
  void inject(HDApp app);
}
