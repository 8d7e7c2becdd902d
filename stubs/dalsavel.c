/* Stand-in for the native engine (a renderer, not rebuilt): prints each call. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_dalsavel_android_DalsavelActivity_native_1gl_1render(JNIEnv *e, jobject o) {
	fprintf(stderr, "render\n");
}

JNIEXPORT void JNICALL Java_com_dalsavel_android_DalsavelActivity_native_1gl_1resize(JNIEnv *e, jobject o, jint w, jint h) {
	fprintf(stderr, "resize %d %d\n", w, h);
}

JNIEXPORT void JNICALL Java_com_dalsavel_android_DalsavelActivity_native_1update_1touch(JNIEnv *e, jobject o, jint p, jint a, jint x, jint y) {
	fprintf(stderr, "touch %d %d %d %d\n", p, a, x, y);
}
