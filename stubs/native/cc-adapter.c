/*
 * Stand-in for libcc-adapter, the maker's native SDK, which cannot be had here. Each native that
 * the project calls forwards its arguments to the static method of the same name and signature on
 * standin.Sdk (stubs/java), which does the work; the message channel and store go to
 * standin.Messages, SocketStream's natives to standin.Sockets.
 */
#include <jni.h>

static jmethodID find(JNIEnv *env, jclass *cls, const char *cname, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, cname);
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jlong JNICALL Java_com_calvovex_adapter_sdkmanager_SdkManager_JniInitCcSdk(JNIEnv *env, jclass self) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniInitCcSdk", "()J");
    return (*env)->CallStaticLongMethod(env, c, m);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_sdkmanager_SdkManager_JniUnInitCcSdk(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniUnInitCcSdk", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT void JNICALL Java_com_calvovex_adapter_base_Logger_aclLogOpen(JNIEnv *env, jclass self) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "aclLogOpen", "()V");
    (*env)->CallStaticVoidMethod(env, c, m);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniLogin(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniLogin", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniLoginWithInfo(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniLoginWithInfo", "(JLjava/lang/String;Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniGetLastError(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniGetLastError", "(J)I");
    return (*env)->CallStaticIntMethod(env, c, m, a0);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniSetDevInfo(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniSetDevInfo", "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniLogout(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniLogout", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniGetUserDetails(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniGetUserDetails", "(JLjava/lang/String;)Lcom/calvovex/adapter/sdkmanager/LogDetail;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniLoginWebSocket(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniLoginWebSocket", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniRecvMsgFromServer(JNIEnv *env, jclass self, jlong a0, jlong a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniRecvMsgFromServer", "(JJ)Lcom/calvovex/adapter/msgdefine/IMsgRecv;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniSendMsgToServer(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniSendMsgToServer", "(JLcom/calvovex/adapter/msgdefine/IMsgSend;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniCloseSocket(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniCloseSocket", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniResetConnect(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniResetConnect", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniNet_JniWebsocketPing(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniWebsocketPing", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDb_JniInitGlobalDataBase(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniInitGlobalDataBase", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDb_JniInitUserDataBase(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniInitUserDataBase", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDb_JniSetLocationServer(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniSetLocationServer", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniUpdateRoster(JNIEnv *env, jclass self, jlong a0, jboolean a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniUpdateRoster", "(JZ)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniGetRosterFirstLevelChildren(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniGetRosterFirstLevelChildren", "(JLjava/lang/String;Ljava/lang/String;)Lcom/calvovex/adapter/roster/RosterResult;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniGetDeptTotalCount(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniGetDeptTotalCount", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;Ljava/lang/String;)I");
    return (*env)->CallStaticIntMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniGetDetailsByItemInfo(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniGetDetailsByItemInfo", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;)Lcom/calvovex/adapter/roster/IRosterBase;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniRoster_JniSearchFromRoster(JNIEnv *env, jclass self, jlong a0, jobject a1, jlong a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sdk", "JniSearchFromRoster", "(JLjava/lang/String;J)Lcom/calvovex/adapter/roster/RosterResult;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniGetSessionList(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniGetSessionList", "(J)Lcom/calvovex/adapter/msgdefine/SessionList;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniGetSessionBySign(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniGetSessionBySign", "(JLjava/lang/String;Ljava/lang/String;)Lcom/calvovex/adapter/msgdefine/SessionDetails;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniDeleteSession(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniDeleteSession", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniClearUnReadNumber(JNIEnv *env, jclass self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniClearUnReadNumber", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniGetMsgByConfig(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniGetMsgByConfig", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;Lcom/calvovex/adapter/jnipack/jniclass/MsgConfig;)Lcom/calvovex/adapter/jnipack/jniclass/MsgResult;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniSetMsgStatus(JNIEnv *env, jclass self, jlong a0, jobject a1, jint a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniSetMsgStatus", "(JLjava/lang/String;I)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniDelMsgByConfig(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniDelMsgByConfig", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;Lcom/calvovex/adapter/jnipack/jniclass/MsgConfig;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniDelMsgByMsgId(JNIEnv *env, jclass self, jlong a0, jobject a1, jobject a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniDelMsgByMsgId", "(JLcom/calvovex/adapter/jnipack/jniclass/ItemInfo;Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_jnipack_JniDbMsg_JniClearSession(JNIEnv *env, jclass self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Messages", "JniClearSession", "(J)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0);
}

JNIEXPORT jlong JNICALL Java_com_calvovex_adapter_socket_SocketStream_JniSocketCreate(JNIEnv *env, jobject self) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sockets", "JniSocketCreate", "()J");
    return (*env)->CallStaticLongMethod(env, c, m);
}

JNIEXPORT jboolean JNICALL Java_com_calvovex_adapter_socket_SocketStream_JniSocketConnect(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sockets", "JniSocketConnect", "(JLjava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, a0, a1);
}

JNIEXPORT void JNICALL Java_com_calvovex_adapter_socket_SocketStream_JniSocketClose(JNIEnv *env, jobject self, jlong a0) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sockets", "JniSocketClose", "(J)V");
    (*env)->CallStaticVoidMethod(env, c, m, a0);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_socket_SocketStream_JniSocketGetLine(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sockets", "JniSocketGetLine", "(JZ)Ljava/lang/String;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1);
}

JNIEXPORT jobject JNICALL Java_com_calvovex_adapter_socket_SocketStream_JniSocketRead(JNIEnv *env, jobject self, jlong a0, jint a1, jboolean a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sockets", "JniSocketRead", "(JIZ)Ljava/lang/String;");
    return (*env)->CallStaticObjectMethod(env, c, m, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_calvovex_adapter_socket_SocketStream_JniSocketWrite(JNIEnv *env, jobject self, jlong a0, jobject a1, jboolean a2) {
    jclass c;
    jmethodID m = find(env, &c, "standin/Sockets", "JniSocketWrite", "(JLjava/lang/String;Z)I");
    return (*env)->CallStaticIntMethod(env, c, m, a0, a1, a2);
}
