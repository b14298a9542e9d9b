/*
 * Stand-in for libcc-adapter, the maker's native SDK, which cannot be had here. Each native that
 * the project calls forwards its arguments to the static method of the same name and signature on
 * standin.Sdk (stubs/java), which does the work.
 */
#include <jni.h>

static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, "standin/Sdk");
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jlong JNICALL Java_com_calvovex_adapter_sdkmanager_SdkManager_JniInitCcSdk(JNIEnv *env, jclass self) {
    jclass c;
    jmethodID m = find(env, &c, "JniInitCcSdk", "()J");
    return (*env)->CallStaticLongMethod(env, c, m);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_sdkmanager_SdkManager_JniUnInitCcSdk(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "JniUnInitCcSdk", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT void JNICALL Java_com_calvovex_adapter_base_Logger_aclLogOpen(JNIEnv *env, jclass self) {
    jclass c;
    jmethodID m = find(env, &c, "aclLogOpen", "()V");
    (*env)->CallStaticVoidMethod(env, c, m);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniLogin(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "JniLogin", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniLoginWithInfo(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "JniLoginWithInfo", "(JLjava/lang/String;Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniGetLastError(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "JniGetLastError", "(J)I");
    return (*env)->CallStaticIntMethod(env, c, m, a0);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniSetDevInfo(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5) {
    jclass c;
    jmethodID m = find(env, &c, "JniSetDevInfo", "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniLogout(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "JniLogout", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniGetUserDetails(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "JniGetUserDetails", "(JLjava/lang/String;)Lcom/calvovex/adapter/sdkmanager/LogDetail;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDb_JniInitGlobalDataBase(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "JniInitGlobalDataBase", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDb_JniInitUserDataBase(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "JniInitUserDataBase", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDb_JniSetLocationServer(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "JniSetLocationServer", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniUpdateRoster(JNIEnv *env, jclass self, jlong a0, jboolean a1) {
    jclass c;
    jmethodID m = find(env, &c, "JniUpdateRoster", "(JZ)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniGetRosterFirstLevelChildren(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "JniGetRosterFirstLevelChildren", "(JLjava/lang/String;Ljava/lang/String;)Lcom/calvovex/adapter/roster/RosterResult;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniGetDeptTotalCount(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "JniGetDeptTotalCount", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;Ljava/lang/String;)I");
    return (*env)->CallStaticIntMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniGetDetailsByItemInfo(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "JniGetDetailsByItemInfo", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;)Lcom/calvovex/adapter/roster/IRosterBase;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniSearchFromRoster(JNIEnv *env, jclass self, jlong a0, jobject a1, jlong a2) {
    jclass c;
    jmethodID m = find(env, &c, "JniSearchFromRoster", "(JLjava/lang/String;J)Lcom/calvovex/adapter/roster/RosterResult;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1, a2);
}
