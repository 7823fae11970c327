/*
 * Stand-in for the native model library "cpsdk" of the content-check SDK, which can't be had.
 * It implements cp.bd.c.a_2.a, the model's one entry, and computes every answer from its input:
 * - 0x1000001 (config): Boolean true when the first entry, the app id, is not empty.
 * - handler keys: accepted, answer null.
 * - 0x1000004 (text): 1 (Reject) for a blocked word, 2 (Self) for seven or more digits in a row,
 *   else 0 (Pass).
 * - 0x1000002 and 0x1000003 (frames of six entries: height, width, stride, 0, 0, int[] ARGB):
 *   for each frame the mean red, green and blue of its pixels, three bytes a frame.
 */
#include <ctype.h>
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define KEY_CONFIG 0x1000001
#define KEY_IMAGE 0x1000002
#define KEY_FRAMES 0x1000003
#define KEY_TEXT 0x1000004
#define FRAME_ENTRIES 6

static const char *BLOCKED_WORDS[] = {"cheat", "hack"};

static jobject box(JNIEnv *env, const char *name, const char *sig, jvalue value) {
    jclass cls = (*env)->FindClass(env, name);
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", sig);
    return (*env)->CallStaticObjectMethodA(env, cls, valueOf, &value);
}

static jobject config(JNIEnv *env, jobjectArray entries) {
    jvalue ok = {.z = JNI_FALSE};
    if (entries != NULL && (*env)->GetArrayLength(env, entries) > 0) {
        jstring appId = (*env)->GetObjectArrayElement(env, entries, 0);
        ok.z = appId != NULL && (*env)->GetStringUTFLength(env, appId) > 0;
    }
    return box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", ok);
}

static jobject text(JNIEnv *env, jstring content) {
    jvalue verdict = {.i = 0};
    const char *chars = (*env)->GetStringUTFChars(env, content, NULL);
    char *lower = strdup(chars);
    int digits = 0;
    for (char *c = lower; *c; c++) {
        *c = (char) tolower((unsigned char) *c);
        digits = isdigit((unsigned char) *c) ? digits + 1 : 0;
        if (digits >= 7) {
            verdict.i = 2;
        }
    }
    for (size_t w = 0; w < sizeof(BLOCKED_WORDS) / sizeof(BLOCKED_WORDS[0]); w++) {
        if (strstr(lower, BLOCKED_WORDS[w]) != NULL) {
            verdict.i = 1;
        }
    }
    free(lower);
    (*env)->ReleaseStringUTFChars(env, content, chars);
    return box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", verdict);
}

static jbyteArray frames(JNIEnv *env, jobjectArray entries) {
    jsize frameCount = (*env)->GetArrayLength(env, entries) / FRAME_ENTRIES;
    jbyteArray result = (*env)->NewByteArray(env, frameCount * 3);
    for (jsize f = 0; f < frameCount; f++) {
        jintArray pixels = (*env)->GetObjectArrayElement(env, entries, f * FRAME_ENTRIES + 5);
        jsize count = (*env)->GetArrayLength(env, pixels);
        jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
        long long sum[3] = {0, 0, 0};
        for (jsize p = 0; p < count; p++) {
            sum[0] += (argb[p] >> 16) & 0xFF;
            sum[1] += (argb[p] >> 8) & 0xFF;
            sum[2] += argb[p] & 0xFF;
        }
        (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
        jbyte mean[3];
        for (int c = 0; c < 3; c++) {
            mean[c] = (jbyte) (count > 0 ? sum[c] / count : 0);
        }
        (*env)->SetByteArrayRegion(env, result, f * 3, 3, mean);
    }
    return result;
}

JNIEXPORT jobject JNICALL Java_cp_bd_c_a_12_a(JNIEnv *env, jclass cls, jint key, jint type, jlong scene,
                                              jstring content, jobject extra) {
    switch (key) {
        case KEY_CONFIG:
            return config(env, extra);
        case KEY_TEXT:
            return text(env, content);
        case KEY_IMAGE:
        case KEY_FRAMES:
            return frames(env, extra);
        default:
            return NULL;
    }
}
