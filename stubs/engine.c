/*
 * Stand-in for the native game engine, which can't be had here. It holds only the JNI functions
 * that the project's own code calls, and each reports its call and arguments through
 * android.util.Log under the tag "engine". It runs no game and calls nothing back.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"),
                                (*env)->NewStringUTF(env, text));
}

/* Copies a Java string into buf; a null one reads "null". */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) return "null";
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

#define POLL(cls, connect, tick) \
    JNIEXPORT void JNICALL Java_com_velrivel_##cls##_##connect(JNIEnv *env, jclass c, jint joystick, jint enable) { \
        char line[64]; \
        snprintf(line, sizeof line, #connect " %d %d", joystick, enable); \
        report(env, line); \
    } \
    JNIEXPORT void JNICALL Java_com_velrivel_##cls##_##tick(JNIEnv *env, jclass c) { report(env, #tick); }

POLL(CRCSpecularToLocalizeSingaporeEngine, CPBuildSignSharedFromScore, CShortHardVector2ClientRspi)
POLL(CAchievementTagsMethodPtrFalse, CBoneSetupOpCenterHead, CRCTrueCatLevelShaderGiftcard)
POLL(CRCVBModelLogPayAnnabelProduceCount, CPMeshVariantMouseDategramSign, CRCRootArgvClosedTaskSingleton)
POLL(CRedisBtnJsonLangSubInter, CRCSeekResponseColorLeakSwap, CActionManagerDelayMatrixPackJsonSystem)

JNIEXPORT void JNICALL Java_com_velrivel_CRCSpecularToLocalizeSingaporeEngine_CRCTranslateBeginFloatLibMtrl(
        JNIEnv *env, jclass c, jstring msg, jstring channel, jint param) {
    char a[512], b[128], line[700];
    snprintf(line, sizeof line, "CRCTranslateBeginFloatLibMtrl %s %s %d",
             text(env, msg, a, sizeof a), text(env, channel, b, sizeof b), param);
    report(env, line);
}

JNIEXPORT void JNICALL Java_com_velrivel_CRCSpecularToLocalizeSingaporeEngine_CEngineAxisReadyHddWeb(JNIEnv *env, jclass c) {
    report(env, "CEngineAxisReadyHddWeb");
}

JNIEXPORT void JNICALL Java_com_velrivel_CRCSpecularToLocalizeSingaporeEngine_CPIconRouterArrayRayModelParseClientRef(
        JNIEnv *env, jclass c, jstring model, jstring deviceID, jobject assetMgr, jint width, jint height,
        jfloat density, jstring language, jstring rootPath, jstring docPath, jstring cachePath,
        jstring obbFile, jstring channel, jint soundFrequency, jboolean hdMode) {
    char s[8][256], line[2400];
    snprintf(line, sizeof line, "CPIconRouterArrayRayModelParseClientRef %s %s %s %d %d %g %s %s %s %s %s %s %d %s",
             text(env, model, s[0], 256), text(env, deviceID, s[1], 256), assetMgr ? "assets" : "null",
             width, height, density, text(env, language, s[2], 256), text(env, rootPath, s[3], 256),
             text(env, docPath, s[4], 256), text(env, cachePath, s[5], 256), text(env, obbFile, s[6], 256),
             text(env, channel, s[7], 256), soundFrequency, hdMode ? "true" : "false");
    report(env, line);
}
