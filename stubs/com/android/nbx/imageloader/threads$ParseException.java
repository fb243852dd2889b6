// Stand-in for the consent SDK (not served here): the failure to read a thread's settings.
package com.android.nbx.imageloader;

class threads$ParseException extends RuntimeException {
}
