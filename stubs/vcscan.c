/* Stand-in for the SDK's native scan engine (libvcscan), not the real engine: matches the
 * signatures of plain pattern files (see README) and reads archives with libarchive. */
#define _GNU_SOURCE
#include <stdio.h>
#include <ftw.h>
#include <dirent.h>
#include <sys/stat.h>
#include <unistd.h>
#include <archive.h>
#include <archive_entry.h>
#include "jfield.h"
#define PKG "com/dravalin/viruschaser/vcscan/"
#define J(type, name) JNIEXPORT type JNICALL Java_com_dravalin_viruschaser_vcscan_VCScanJNI_##name

typedef struct { char *name, *tname; int type; unsigned char *hex; size_t len; } Sig;
typedef struct { Sig *s; int n; char ver[128]; } Pat;
static Pat pat;
static struct { jlong maxSize; jboolean excp, ext, cure, arch, depthOn; jint depth; char *excpPath, *extName; }
	opt = { 0, 0, 0, 0, 1, 1, 16 };
static int cbOn;
/* the scan under way */
static JNIEnv *env;
static jobject gcb;
static jlong tix;
static int nScanned, nInfected, first;
static const char *status[] = { "clean", "infected", "cured", "skipped" };

static void freePat(Pat *p) {
	for (int i = 0; i < p->n; i++)
		free(p->s[i].name);
	free(p->s);
	memset(p, 0, sizeof *p);
}

/* reads every file of dir into p; 0 when dir can't be read */
static int load(const char *dir, Pat *p) {
	DIR *d = dir ? opendir(dir) : NULL;
	struct dirent *de;
	char path[4096], *l = NULL;
	size_t cap = 0;
	ssize_t ll;
	if (!d)
		return 0;
	while ((de = readdir(d))) {
		snprintf(path, sizeof path, "%s/%s", dir, de->d_name);
		FILE *f = de->d_type == DT_REG ? fopen(path, "r") : NULL;
		while (f && (ll = getline(&l, &cap, f)) > 0) {
			l[strcspn(l, "\r\n")] = 0;
			char *t = strchr(l, ':'), *tn = t ? strchr(t + 1, ':') : NULL, *h = tn ? strchr(tn + 1, ':') : NULL;
			if (!strncmp(l, "#VERSION ", 9) && strcmp(l + 9, p->ver) > 0)
				snprintf(p->ver, sizeof p->ver, "%s", l + 9);
			if (*l == '#' || !h)
				continue;
			*t = *tn = *h++ = 0;
			p->s = realloc(p->s, (p->n + 1) * sizeof(Sig));
			Sig *s = &p->s[p->n++];
			s->name = memcpy(malloc(ll), l, ll);	/* one block: name, type name, bytes */
			s->tname = s->name + (tn - l) + 1;
			s->hex = (unsigned char *)s->name + (h - l);
			s->type = atoi(t + 1);
			for (s->len = 0; sscanf(h + 2 * s->len, "%2hhx", &s->hex[s->len]) == 1; s->len++)
				;
		}
		if (f)
			fclose(f);
	}
	free(l);
	closedir(d);
	return 1;
}

/* loads info.szScanPatternPath in place of the loaded patterns */
static jboolean loadInto(JNIEnv *e, jobject info) {
	Pat p = { 0 };
	char *dir = getStr(e, info, "szScanPatternPath"), log[64];
	int ok = load(dir, &p) && p.n;
	free(dir);
	snprintf(log, sizeof log, ok ? "loaded %d signatures" : "no signature read", p.n);
	setStr(e, info, "szScanLog", log);
	if (!ok)
		freePat(&p);
	else {
		freePat(&pat);
		pat = p;
		setStr(e, info, "szVersion", p.ver);
	}
	return ok;
}

static void setOpt(JNIEnv *e, jobject o) {
	free(opt.excpPath);
	free(opt.extName);
	opt.maxSize = GETJ(o, "lMaxFileSize");
	opt.excp = GETZ(o, "bScanExcpPath");
	opt.excpPath = getStr(e, o, "szExcpPath");
	opt.ext = GETZ(o, "bScanExtName");
	opt.extName = getStr(e, o, "szExtName");
	opt.cure = GETZ(o, "bScanCure");
	opt.arch = GETZ(o, "bScanArchive");
	opt.depthOn = GETZ(o, "bMaxArchiveDepthLevel");
	opt.depth = GETI(o, "nMaxArchiveDepth");
}

/* whether s starts with (ext: is, ignoring case and a leading dot) an entry of the ;-list */
static int inList(const char *list, const char *s, int ext) {
	char *c = list ? strdup(list) : NULL, *sv, *t;
	int r = 0;
	for (t = c ? strtok_r(c, ";", &sv) : NULL; t && !r; t = strtok_r(NULL, ";", &sv))
		r = ext ? !strcasecmp(s, t + (*t == '.')) : !strncmp(s, t, strlen(t));
	free(c);
	return r;
}

/* counts an object and hands it to the callback; nonzero when the callback threw */
static int report(const char *path, const char *inner, int depth, int st, int s) {
	JNIEnv *e = env;
	nScanned += st < 3;
	nInfected += st == 1 || st == 2;
	if (first < 0 && s >= 0)
		first = s;
	if (!cbOn || !gcb)
		return 0;
	jclass k = E(FindClass, PKG "ScanCallbackInfo");
	jobject o = E(AllocObject, k);
	jbyteArray b = E(NewByteArray, strlen(path));
	E(SetByteArrayRegion, b, 0, strlen(path), (const jbyte *)path);
	E(SetObjectField, o, fid(e, o, "cbScanPath", "[B"), b);
	SETJ(o, "lScanThreadIndex", tix);
	SETI(o, "nObjectType", depth > 0);
	setStr(e, o, "szObjectPath", path);
	SETI(o, "nScanStatus", st);
	setStr(e, o, "szScanStatus", status[st]);
	SETI(o, "nThreatType", s < 0 ? 0 : pat.s[s].type);
	setStr(e, o, "szThreatTypeName", s < 0 ? NULL : pat.s[s].tname);
	setStr(e, o, "szThreatName", s < 0 ? NULL : pat.s[s].name);
	SETI(o, "nDepthLevel", depth);
	setStr(e, o, "szInnerObject", inner);
	jclass cc = E(GetObjectClass, gcb);
	E(CallVoidMethod, gcb, E(GetMethodID, cc, "viewScanResult", "(L" PKG "ScanCallbackInfo;)V"), o);
	E(DeleteLocalRef, cc);
	E(DeleteLocalRef, b);
	E(DeleteLocalRef, o);
	E(DeleteLocalRef, k);
	return (*e)->ExceptionCheck(e);
}

/* scans an object and the members of an archive; the first signature found, -1 for none,
 * -2 when the callback threw */
static int scanBuf(const char *path, const char *inner, const void *buf, size_t len, int depth) {
	int hit = -1;
	for (int i = 0; i < pat.n && hit < 0; i++)
		if (pat.s[i].len && memmem(buf, len, pat.s[i].hex, pat.s[i].len))
			hit = i;
	if (opt.arch && (!opt.depthOn || depth < opt.depth)) {
		struct archive *a = archive_read_new();
		struct archive_entry *en;
		archive_read_support_filter_all(a);
		archive_read_support_format_all(a);
		if (archive_read_open_memory(a, buf, len) == ARCHIVE_OK)
			while (hit != -2 && archive_read_next_header(a, &en) == ARCHIVE_OK) {
				if (archive_entry_filetype(en) != AE_IFREG)
					continue;
				char *m = NULL;
				size_t n = 0;
				ssize_t r;
				do {
					m = realloc(m, n + 65536);
					r = archive_read_data(a, m + n, 65536);
				} while (r > 0 && (n += r));
				int h = scanBuf(path, archive_entry_pathname(en), m, n, depth + 1);
				free(m);
				if (hit < 0 || h == -2)
					hit = h;
			}
		archive_read_free(a);
	}
	if (hit == -2)
		return hit;
	int st = hit >= 0;
	if (st && !depth && opt.cure && !unlink(path))
		st = 2;
	return report(path, inner, depth, st, hit) ? -2 : hit;
}

static int visit(const char *p, const struct stat *st, int type, struct FTW *f) {
	const char *x = strrchr(p + f->base, '.');
	if (type != FTW_F || !S_ISREG(st->st_mode))
		return 0;
	FILE *in = NULL;
	if ((opt.excp && inList(opt.excpPath, p, 0)) || (opt.ext && !(x && inList(opt.extName, x + 1, 1)))
			|| (opt.maxSize > 0 && st->st_size > opt.maxSize) || !(in = fopen(p, "rb")))
		return report(p, NULL, 0, 3, -1);
	char *buf = malloc(st->st_size + 1);
	size_t n = fread(buf, 1, st->st_size, in);
	fclose(in);
	int r = scanBuf(p, NULL, buf, n, 0);
	free(buf);
	return r == -2;
}

J(jboolean, vcscanSetOption)(JNIEnv *e, jclass c, jobject o) {
	setOpt(e, o);
	return JNI_TRUE;
}

J(jboolean, vcscanInit)(JNIEnv *e, jclass c, jobject info) {
	if (!loadInto(e, info))
		return JNI_FALSE;
	jobject o = E(GetObjectField, info, fid(e, info, "scanOptionInit", "L" PKG "ScanOptionInfo;"));
	if (o)
		setOpt(e, o);
	if (GETZ(info, "bScanUserCallback"))
		cbOn = 1;
	return JNI_TRUE;
}

J(jboolean, vcscanSetScanCB)(JNIEnv *e, jclass c) {
	return cbOn = 1;
}

J(jboolean, vcscanReloadPattern)(JNIEnv *e, jclass c, jobject info) {
	return loadInto(e, info);
}

J(jboolean, vcscanPrintpatternver)(JNIEnv *e, jclass c, jobject info) {
	Pat p = { 0 };
	char *dir = getStr(e, info, "szScanPatternPath");
	load(dir, &p);
	free(dir);
	int ok = *p.ver != 0;
	if (ok) {
		printf("pattern version: %s\n", p.ver);
		fflush(stdout);
		setStr(e, info, "szVersion", p.ver);
	}
	freePat(&p);
	return ok;
}

J(jboolean, vcscanScanObject)(JNIEnv *e, jclass c, jobject run, jobject cb) {
	char *path = getStr(e, run, "szScanPath"), log[4200];
	struct stat st;
	nScanned = nInfected = 0;
	first = -1;
	if (!pat.n || !path || stat(path, &st)) {
		snprintf(log, sizeof log, pat.n ? "no such path %s" : "no pattern loaded", path);
		setStr(e, run, "szScanLog", log);
		free(path);
		return JNI_FALSE;
	}
	env = e;
	gcb = cb;
	tix = GETJ(run, "lScanThreadIndex");
	nftw(path, visit, 16, 0);
	free(path);
	if ((*e)->ExceptionCheck(e))
		return JNI_FALSE;
	SETZ(run, "bIsVirus", nInfected > 0);
	SETJ(run, "lScanResult", nInfected);
	SETI(run, "nThreatType", first < 0 ? 0 : pat.s[first].type);
	setStr(e, run, "szVirusName", first < 0 ? NULL : pat.s[first].name);
	snprintf(log, sizeof log, "scanned %d, infected %d", nScanned, nInfected);
	setStr(e, run, "szScanLog", log);
	return JNI_TRUE;
}

J(void, vcscanClean)(JNIEnv *e, jclass c) {
	freePat(&pat);
	cbOn = 0;
}
