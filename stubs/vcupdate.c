/* Stand-in for the SDK's native update client (libvcupdate), not the real client: downloads
 * the files that <szUpdateSystem>/update.lst names from a plain web server with libcurl. */
#define _GNU_SOURCE
#include <stdio.h>
#include <sys/stat.h>
#include <curl/curl.h>
#include "jfield.h"
#define PKG "com/dravalin/viruschaser/vcupdate/"
#define J(type, name) JNIEXPORT type JNICALL Java_com_dravalin_viruschaser_vcupdate_VCUpdateJNI_##name

static CURL *curl;
static int cbOn;
static jclass fileInfo;
static jmethodID updateFileCount;
static jfieldID fields[4];
static const char *names[] = { "szFilePath", STR, "nFileNum", "I", "lFileTotalCount", "J", "nFileSize", "I" };

static int fetch(const char *url, FILE *f) {
	curl_easy_setopt(curl, CURLOPT_URL, url);
	curl_easy_setopt(curl, CURLOPT_WRITEDATA, f);
	curl_easy_setopt(curl, CURLOPT_FAILONERROR, 1L);
	if (getenv("CURL_CA_BUNDLE"))
		curl_easy_setopt(curl, CURLOPT_CAINFO, getenv("CURL_CA_BUNDLE"));
	return f && curl_easy_perform(curl) == CURLE_OK;
}

J(jboolean, vcupdateInit)(JNIEnv *e, jclass c, jobject info) {
	char *url = getStr(e, info, "szUpdateUrl"), *dir = getStr(e, info, "szSdkPath");
	int ok = url && *url && dir && *dir;
	free(url);
	free(dir);
	if (ok && !curl) {
		curl_global_init(CURL_GLOBAL_DEFAULT);
		curl = curl_easy_init();
	}
	return ok;
}

J(jboolean, vcupdateNotifyCB)(JNIEnv *e, jclass c) {
	jclass k = E(FindClass, PKG "iUpdateStatus");
	if (!k || !(updateFileCount = E(GetMethodID, k, "updateFileCount", "(L" PKG "UpdateFileInfo;)V"))
			|| !(k = E(FindClass, PKG "UpdateFileInfo")))
		return JNI_FALSE;
	for (int i = 0; i < 4; i++)
		if (!(fields[i] = E(GetFieldID, k, names[2 * i], names[2 * i + 1])))
			return JNI_FALSE;
	if (!fileInfo)
		fileInfo = E(NewGlobalRef, k);
	return cbOn = 1;
}

J(jboolean, vcupdateRun)(JNIEnv *e, jclass c, jobject info, jobject status) {
	char *host = getStr(e, info, "szUpdateUrl"), *dir = getStr(e, info, "szSdkPath"), *sys = getStr(e, info, "szUpdateSystem"),
		*log = getStr(e, info, "szUpdateLog"), *lst = NULL, base[2048], url[4096], path[4096];
	size_t len = 0;
	long total = 0;
	int n = 0, ok;
	snprintf(base, sizeof base, "%s://%s:%d/%s/", GETI(info, "iUpdateType") == 1 ? "https" : "http",
		host, GETI(info, "nUpdatePort"), sys);
	snprintf(url, sizeof url, "%supdate.lst", base);
	FILE *m = open_memstream(&lst, &len), *lg = log ? fopen(log, "a") : NULL;
	ok = curl && fetch(url, m);
	fclose(m);
	mkdir(dir, 0755);
	for (size_t i = 0; i < len; i++)
		if (lst[i] == '\n' || lst[i] == '\r')
			lst[i] = 0;
	for (char *p = lst; ok && p < lst + len; p += strlen(p) + 1) {
		if (!*p)
			continue;
		snprintf(url, sizeof url, "%s%s", base, p);
		snprintf(path, sizeof path, "%s/%s", dir, p);
		FILE *f = fopen(path, "wb");
		if ((ok = fetch(url, f))) {
			n++;
			total += ftell(f);
			if (lg)
				fprintf(lg, "saved %s %ld bytes\n", path, ftell(f));
		}
		if (f)
			fclose(f);
	}
	SETI(info, "nCount", n);
	for (char *p = lst; ok && cbOn && status && GETZ(info, "bChangeModule") && p < lst + len; p += strlen(p) + 1) {
		struct stat st;
		snprintf(path, sizeof path, "%s/%s", dir, p);
		if (!*p || stat(path, &st))
			continue;
		jobject o = E(AllocObject, fileInfo);
		jstring s = E(NewStringUTF, path);
		E(SetObjectField, o, fields[0], s);
		E(SetIntField, o, fields[1], n);
		E(SetLongField, o, fields[2], total);
		E(SetIntField, o, fields[3], st.st_size);
		E(CallVoidMethod, status, updateFileCount, o);
		E(DeleteLocalRef, s);
		E(DeleteLocalRef, o);
		ok = !(*e)->ExceptionCheck(e);
	}
	if (lg)
		fclose(lg);
	free(lst);
	free(host);
	free(dir);
	free(sys);
	free(log);
	return ok;
}

J(void, vcupdateClean)(JNIEnv *e, jclass c) {
	if (curl) {
		curl_easy_cleanup(curl);
		curl_global_cleanup();
	}
	curl = NULL;
	cbOn = 0;
}
