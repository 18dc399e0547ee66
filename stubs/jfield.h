/* Part of the stand-ins for the SDK's native libraries (not the real engine):
 * field helpers shared by vcscan.c and vcupdate.c. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#define E(f, ...) (*e)->f(e, __VA_ARGS__)

static inline jfieldID fid(JNIEnv *e, jobject o, const char *n, const char *s) {
	jclass c = E(GetObjectClass, o);
	jfieldID f = E(GetFieldID, c, n, s);
	E(DeleteLocalRef, c);
	return f;
}
#define STR "Ljava/lang/String;"
#define GETZ(o, n) E(GetBooleanField, o, fid(e, o, n, "Z"))
#define GETI(o, n) E(GetIntField, o, fid(e, o, n, "I"))
#define GETJ(o, n) E(GetLongField, o, fid(e, o, n, "J"))
#define SETZ(o, n, v) E(SetBooleanField, o, fid(e, o, n, "Z"), v)
#define SETI(o, n, v) E(SetIntField, o, fid(e, o, n, "I"), v)
#define SETJ(o, n, v) E(SetLongField, o, fid(e, o, n, "J"), v)

/* a copy of the String field n to free, or NULL */
static inline char *getStr(JNIEnv *e, jobject o, const char *n) {
	jstring s = E(GetObjectField, o, fid(e, o, n, STR));
	if (!s)
		return NULL;
	const char *c = E(GetStringUTFChars, s, NULL);
	char *r = strdup(c);
	E(ReleaseStringUTFChars, s, c);
	E(DeleteLocalRef, s);
	return r;
}

static inline void setStr(JNIEnv *e, jobject o, const char *n, const char *v) {
	jstring s = v ? E(NewStringUTF, v) : NULL;
	E(SetObjectField, o, fid(e, o, n, STR), s);
	E(DeleteLocalRef, s);
}
