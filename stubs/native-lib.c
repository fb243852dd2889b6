/*
 * Stand-in for native-lib (its real content is missing): hands out this machine's backend address
 * and the paths in the form RemoteConfigUtil reads (reversed Base64), and builds stream addresses
 * from their arguments. The address comes from the system property backend.url.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The server paths in the order the app indexes them: 1 resolve, 2 report, 4 secure resolve. */
static const char *PATHS = "config$$resolve?id=$$report?$$rows?tab=$$secure$$categories$$countries"
                           "$$channels?$$search?q=";

static char *base64_reversed(const char *in) {
    static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t len = strlen(in), n = 4 * ((len + 2) / 3), i, j;
    char *out = malloc(n + 1);
    for (i = 0, j = 0; i < len; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < len) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < len) v |= (unsigned char) in[i + 2];
        out[j++] = table[(v >> 18) & 63];
        out[j++] = table[(v >> 12) & 63];
        out[j++] = i + 1 < len ? table[(v >> 6) & 63] : '=';
        out[j++] = i + 2 < len ? table[v & 63] : '=';
    }
    out[n] = 0;
    for (i = 0; i < n / 2; i++) {
        char c = out[i];
        out[i] = out[n - 1 - i];
        out[n - 1 - i] = c;
    }
    return out;
}

static jstring take(JNIEnv *env, char *text) {
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}

static char *backend_url(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "backend.url"),
                                                   (*env)->NewStringUTF(env, "http://localhost:8080/"));
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *url = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return url;
}

JNIEXPORT jstring JNICALL Java_com_dradavo_badam_C_dd(JNIEnv *env, jobject self, jobject context) {
    char *url = backend_url(env);
    size_t size = 2 * strlen(url) + 64;
    char *json = malloc(size);
    snprintf(json, size, "{\"url\":\"%s\",\"imageUrl\":\"%simages/\"}", url, url);
    free(url);
    char *encoded = base64_reversed(json);
    free(json);
    return take(env, encoded);
}

JNIEXPORT jstring JNICALL Java_com_dradavo_badam_C_dp(JNIEnv *env, jobject self, jobject context) {
    return take(env, base64_reversed(PATHS));
}

static jstring stream_address(JNIEnv *env, const char *sign, jstring base, jstring token, jstring key,
                              jstring quality, jstring client) {
    jstring parts[] = {base, client, token, key, quality};
    const char *text[5];
    size_t size = 64;
    for (int i = 0; i < 5; i++) {
        text[i] = (*env)->GetStringUTFChars(env, parts[i], NULL);
        size += strlen(text[i]);
    }
    char *out = malloc(size);
    snprintf(out, size, "%s?%s=%s&token=%s&key=%s&q=%s", text[0], sign, text[1], text[2], text[3], text[4]);
    for (int i = 0; i < 5; i++) (*env)->ReleaseStringUTFChars(env, parts[i], text[i]);
    return take(env, out);
}

JNIEXPORT jstring JNICALL Java_com_dradavo_badam_C_wma(JNIEnv *env, jobject self, jstring base, jstring token,
                                                     jstring key, jstring quality, jstring client) {
    return stream_address(env, "wmsAuthSign", base, token, key, quality, client);
}

JNIEXPORT jstring JNICALL Java_com_dradavo_badam_C_sa(JNIEnv *env, jobject self, jstring base, jstring token,
                                                    jstring key, jstring quality, jstring client) {
    return stream_address(env, "hdnea", base, token, key, quality, client);
}
