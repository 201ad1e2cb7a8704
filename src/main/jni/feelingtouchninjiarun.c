#include <jni.h>

/* The game activity handed over by NinjaRunActivity.onCreate, kept for the library's lifetime. */
static jobject activity = NULL;

JNIEXPORT void JNICALL
Java_com_solbelor_NinjaRunDeluxe_halloween_NinjaRunActivity_jniPassHander(JNIEnv *env, jobject thiz, jobject app)
{
    if (activity != NULL)
        (*env)->DeleteGlobalRef(env, activity);
    activity = (*env)->NewGlobalRef(env, app);
}

/* Horizontal step between links: the rope's width less one 10 px link, over count - 1 steps. */
JNIEXPORT jint JNICALL
Java_com_solbelor_NinjaRunDeluxe_obj_Rope_jniCaculateX(JNIEnv *env, jobject thiz, jint right, jint left, jint count)
{
    return (right - left - 10) / (count - 1);
}

/* Gap between 10 px links, so that count - 1 steps of gap + 10 span the height less one link. */
JNIEXPORT jint JNICALL
Java_com_solbelor_NinjaRunDeluxe_obj_Rope_jniCaculateY(JNIEnv *env, jobject thiz, jint bottom, jint top, jint count)
{
    return (bottom - top - 10) / (count - 1) - 10;
}
