#include <jni.h>
#include <stdlib.h>

/* The image list's address is a setting: the system property okbye.url, else $OKBYE_URL, else
 * DEFAULT_URL, which the build sets (pom.xml, native.default.url) to a server on this machine. */
#ifndef DEFAULT_URL
#define DEFAULT_URL "http://127.0.0.1:8000/hidden.json"
#endif

JNIEXPORT jstring JNICALL
Java_com_garrebex_okbyestatus_OkByeActivity_setUrl(JNIEnv *env, jobject thiz) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jobject value = (*env)->CallStaticObjectMethod(env, sys, getProperty,
            (*env)->NewStringUTF(env, "okbye.url"));
    if (value != NULL) {
        return (jstring) value;
    }
    const char *fromEnv = getenv("OKBYE_URL");
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : DEFAULT_URL);
}
