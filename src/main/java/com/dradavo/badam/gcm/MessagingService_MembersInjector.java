/*
 * Static setters, one for each lateinit field of MessagingService, that assign the argument with
 * no checks; injectRemoteConfigUtil fills the field named urlUtil.
 */
package com.dradavo.badam.gcm;

import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;

/** Sets the fields of MessagingService. */
public final class MessagingService_MembersInjector {
  public static void injectRemoteConfigUtil(MessagingService instance, RemoteConfigUtil urlUtil) {
    instance.urlUtil = urlUtil;
  }

  public static void injectPrefsUtil(MessagingService instance, PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }
}
