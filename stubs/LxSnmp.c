/* Replacement for the native library LxSnmp (libLxSnmp.so), which can't be had.
 * Implements the natives of com.alvibex.dpg.snmp.LxJniSnmpNativeData with a small BER codec:
 * SNMPv1 and v2c messages, all PDU types, varbinds and values. SNMPv3 is not supported
 * (getMaxSecurityLevel 1, V3 make/resolve and secret keys return false).
 * Java "pointers" are handles into a table; every handle has one Java owner that frees it, so
 * resolve and link calls always hand out or keep copies. */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include "com_alvibex_dpg_snmp_LxJniSnmpNativeData.h"

#define J(name) Java_com_alvibex_dpg_snmp_LxJniSnmpNativeData_##name
enum { K_INT32 = 1, K_INT64, K_OID, K_OS, K_VB, K_PDU, K_MSG, K_LCD };

typedef struct { unsigned char *p; int n, cap; } buf_t;
typedef struct { const unsigned char *p; int n; } rd_t;
typedef struct {
  int kind;
  int64_t v;                 /* INT32/INT64 value; MSG version */
  buf_t data;                /* OS bytes, VB TLV, PDU agent address, MSG community, LCD engine id */
  uint32_t *oid; int oidLen; /* OID sub-ids, PDU enterprise */
  int type, reqId, f1, f2, generic, specific, err; /* PDU fields; MSG parse error */
  uint32_t upTime;
  buf_t vbs;                 /* PDU: varbind TLVs; MSG: parsed PDU TLV */
} obj_t;

static pthread_mutex_t s_mx = PTHREAD_MUTEX_INITIALIZER;
static obj_t **s_tab; static int *s_free; static int s_used = 1, s_cap, s_nfree;

/* ---------------------------------------------------------------- handles */
static jint put(obj_t *o) {
  jint h = 0;
  pthread_mutex_lock(&s_mx);
  if (s_nfree > 0) h = s_free[--s_nfree];
  else {
    if (s_used >= s_cap) {
      int cap = s_cap ? s_cap * 2 : 256;
      obj_t **t = realloc(s_tab, cap * sizeof *t); int *f = realloc(s_free, cap * sizeof *f);
      if (t) s_tab = t;
      if (f) s_free = f;
      if (t && f) s_cap = cap;
    }
    if (s_used < s_cap) h = s_used++;
  }
  if (h) s_tab[h] = o;
  pthread_mutex_unlock(&s_mx);
  return h;
}

static obj_t *get(jint h, int kind) {
  obj_t *o = NULL;
  pthread_mutex_lock(&s_mx);
  if (h > 0 && h < s_used && s_tab[h] && s_tab[h]->kind == kind) o = s_tab[h];
  pthread_mutex_unlock(&s_mx);
  return o;
}

static void objfree(obj_t *o) {
  if (!o) return;
  free(o->data.p); free(o->oid); free(o->vbs.p); free(o);
}

static void drop(jint h, int kind) {
  obj_t *o = NULL;
  pthread_mutex_lock(&s_mx);
  if (h > 0 && h < s_used && s_tab[h] && s_tab[h]->kind == kind) {
    o = s_tab[h]; s_tab[h] = NULL; s_free[s_nfree++] = h;
  }
  pthread_mutex_unlock(&s_mx);
  objfree(o);
}

static obj_t *newobj(int kind) { obj_t *o = calloc(1, sizeof *o); if (o) o->kind = kind; return o; }

/* Registers o and returns its handle; frees o and returns 0 on failure. */
static jint reg(obj_t *o) { jint h = o ? put(o) : 0; if (!h) objfree(o); return h; }

/* ---------------------------------------------------------------- BER writing */
static int bput(buf_t *b, const void *p, int n) {
  if (b->n + n > b->cap) {
    int cap = (b->n + n) * 2 + 16; unsigned char *q = realloc(b->p, cap);
    if (!q) return 0;
    b->p = q; b->cap = cap;
  }
  if (n) memcpy(b->p + b->n, p, n);
  b->n += n;
  return 1;
}

static int tlv(buf_t *b, int tag, const unsigned char *c, int n) {
  unsigned char h[6]; int k = 0;
  h[k++] = (unsigned char)tag;
  if (n < 0x80) h[k++] = (unsigned char)n;
  else if (n < 0x100) { h[k++] = 0x81; h[k++] = (unsigned char)n; }
  else if (n < 0x10000) { h[k++] = 0x82; h[k++] = (unsigned char)(n >> 8); h[k++] = (unsigned char)n; }
  else { h[k++] = 0x83; h[k++] = (unsigned char)(n >> 16); h[k++] = (unsigned char)(n >> 8); h[k++] = (unsigned char)n; }
  return bput(b, h, k) && bput(b, c, n);
}

/* Minimal two's complement (sign) or unsigned (with a leading 0 when the top bit is set). */
static int enc_num(buf_t *b, int tag, uint64_t v, int sign) {
  unsigned char t[9]; int i, n = 0;
  t[0] = (sign && (int64_t)v < 0) ? 0xff : 0;
  for (i = 0; i < 8; i++) t[1 + i] = (unsigned char)(v >> (56 - 8 * i));
  while (n < 8 && ((t[n] == 0 && !(t[n + 1] & 0x80)) || (t[n] == 0xff && (t[n + 1] & 0x80)))) n++;
  return tlv(b, tag, t + n, 9 - n);
}

static int enc_oid(buf_t *b, const uint32_t *s, int n) {
  buf_t c = {0}; int i, ok = n >= 2;
  for (i = 1; ok && i < n; i++) {
    uint64_t v = (i == 1) ? (uint64_t)s[0] * 40 + s[1] : s[i];
    unsigned char t[10]; int k = 10;
    t[--k] = v & 0x7f;
    while (v >>= 7) t[--k] = 0x80 | (v & 0x7f);
    ok = bput(&c, t + k, 10 - k);
  }
  ok = ok && tlv(b, 0x06, c.p, c.n);
  free(c.p);
  return ok;
}

/* ---------------------------------------------------------------- BER reading */
static int rtlv(rd_t *r, int *tag, rd_t *val) {
  int len, k;
  if (r->n < 2 || (r->p[0] & 0x1f) == 0x1f) return 0;
  *tag = r->p[0]; len = r->p[1]; r->p += 2; r->n -= 2;
  if (len & 0x80) {
    k = len & 0x7f;
    if (k < 1 || k > 3 || r->n < k) return 0;
    for (len = 0; k--; r->p++, r->n--) len = (len << 8) | r->p[0];
  }
  if (len > r->n) return 0;
  val->p = r->p; val->n = len; r->p += len; r->n -= len;
  return 1;
}

static int dec_num(rd_t v, int sign, uint64_t *out) {
  uint64_t x; int i;
  if (v.n < 1 || v.n > 9 || (v.n == 9 && v.p[0] != 0)) return 0;
  x = (sign && (v.p[0] & 0x80)) ? ~(uint64_t)0 : 0;
  for (i = 0; i < v.n; i++) x = (x << 8) | v.p[i];
  *out = x;
  return 1;
}

static int rdint(rd_t *r, int want, int sign, uint64_t *out) {
  int tag; rd_t v;
  return rtlv(r, &tag, &v) && tag == want && dec_num(v, sign, out);
}

static int dec_oid(rd_t v, uint32_t **s, int *n) {
  uint32_t *a = malloc((v.n + 1) * sizeof *a); int i = 0, k = 0;
  uint64_t x = 0;
  if (!a || v.n < 1) { free(a); return 0; }
  for (; i < v.n; i++) {
    x = (x << 7) | (v.p[i] & 0x7f);
    if (x > 0xffffffffULL + 80) break;
    if (!(v.p[i] & 0x80)) {
      if (k == 0) { int f = x < 40 ? 0 : x < 80 ? 1 : 2; a[k++] = f; a[k++] = (uint32_t)(x - 40 * f); }
      else a[k++] = (uint32_t)x;
      x = 0;
    }
  }
  if (i < v.n || (v.p[v.n - 1] & 0x80)) { free(a); return 0; }
  *s = a; *n = k;
  return 1;
}

/* ---------------------------------------------------------------- Java fields */
static void setI(JNIEnv *e, jobject o, const char *f, jint v) {
  jfieldID id = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, "I");
  if (id) (*e)->SetIntField(e, o, id, v);
}
static void setS(JNIEnv *e, jobject o, const char *f, jshort v) {
  jfieldID id = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, "S");
  if (id) (*e)->SetShortField(e, o, id, v);
}
static void setJ(JNIEnv *e, jobject o, const char *f, jlong v) {
  jfieldID id = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, "J");
  if (id) (*e)->SetLongField(e, o, id, v);
}
static void setO(JNIEnv *e, jobject o, const char *f, const char *sig, jobject v) {
  jfieldID id = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, sig);
  if (id) (*e)->SetObjectField(e, o, id, v);
}
/* Sets m_pointer to h, or frees o when h is 0; returns success. */
static jboolean own(JNIEnv *e, jobject self, obj_t *o) {
  jint h = reg(o);
  if (h) setI(e, self, "m_pointer", h);
  return h ? JNI_TRUE : JNI_FALSE;
}
static jint newOS(const unsigned char *p, int n) {
  obj_t *o = newobj(K_OS);
  if (o && !bput(&o->data, p, n)) { objfree(o); o = NULL; }
  return reg(o);
}
static jint newOid(const uint32_t *s, int n) {
  obj_t *o = newobj(K_OID);
  if (o && (o->oid = malloc((n + 1) * sizeof *s)) != NULL) { memcpy(o->oid, s, n * sizeof *s); o->oidLen = n; }
  else { objfree(o); o = NULL; }
  return reg(o);
}

/* ---------------------------------------------------------------- natives: general */
JNIEXPORT void JNICALL J(initNative)(JNIEnv *e, jclass c) { (void)e; (void)c; }
JNIEXPORT jint JNICALL J(getMaxSecurityLevel)(JNIEnv *e, jclass c) { (void)e; (void)c; return 1; }

JNIEXPORT jboolean JNICALL J(makeLcd)(JNIEnv *e, jobject self, jint engId, jobjectArray users) {
  obj_t *id = engId ? get(engId, K_OS) : NULL, *o;
  (void)users;
  if (engId && !id) return JNI_FALSE;
  o = newobj(K_LCD);
  if (o && id && !bput(&o->data, id->data.p, id->data.n)) { objfree(o); return JNI_FALSE; }
  return own(e, self, o);
}
JNIEXPORT void JNICALL J(freeLcd)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_LCD); }

JNIEXPORT jboolean JNICALL J(makeSecKey)(JNIEnv *e, jobject self, jbyteArray pw, jint engId, jint alg) {
  (void)e; (void)self; (void)pw; (void)engId; (void)alg;
  return JNI_FALSE; /* no authentication support (max security level 1) */
}

/* ---------------------------------------------------------------- values */
JNIEXPORT jboolean JNICALL J(makeInt32)(JNIEnv *e, jobject self, jlong v, jboolean isUnsigned) {
  obj_t *o = newobj(K_INT32);
  (void)isUnsigned;
  if (o) o->v = v;
  return own(e, self, o);
}
JNIEXPORT jboolean JNICALL J(resolveInt32)(JNIEnv *e, jobject self, jint p, jboolean isUnsigned) {
  obj_t *o = get(p, K_INT32);
  if (!o) return JNI_FALSE;
  setJ(e, self, "m_int32Value", isUnsigned ? (jlong)(uint32_t)o->v : (jlong)(int32_t)o->v);
  setI(e, self, "m_pointer", p);
  return JNI_TRUE;
}
JNIEXPORT void JNICALL J(freeInt32)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_INT32); }

JNIEXPORT jboolean JNICALL J(makeInt64)(JNIEnv *e, jobject self, jlong high, jlong low) {
  obj_t *o = newobj(K_INT64);
  if (o) o->v = (int64_t)(((uint64_t)(uint32_t)high << 32) | (uint32_t)low);
  return own(e, self, o);
}
JNIEXPORT jboolean JNICALL J(resolveInt64)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_INT64);
  if (!o) return JNI_FALSE;
  setJ(e, self, "m_int64BigEnd", (jlong)((uint64_t)o->v >> 32));
  setJ(e, self, "m_int64LittleEnd", (jlong)((uint64_t)o->v & 0xffffffffULL));
  setS(e, self, "m_type", 70);
  setI(e, self, "m_pointer", p);
  return JNI_TRUE;
}
JNIEXPORT void JNICALL J(freeInt64)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_INT64); }

JNIEXPORT jboolean JNICALL J(makeOid)(JNIEnv *e, jobject self, jintArray arr) {
  jsize n = arr ? (*e)->GetArrayLength(e, arr) : 0; jint h;
  jint *s;
  if (n < 1) return JNI_FALSE;
  s = (*e)->GetIntArrayElements(e, arr, NULL);
  h = s ? newOid((const uint32_t *)s, n) : 0;
  if (s) (*e)->ReleaseIntArrayElements(e, arr, s, JNI_ABORT);
  if (h) setI(e, self, "m_pointer", h);
  return h ? JNI_TRUE : JNI_FALSE;
}
JNIEXPORT jboolean JNICALL J(resolveOid)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_OID); jintArray a;
  if (!o || !(a = (*e)->NewIntArray(e, o->oidLen))) return JNI_FALSE;
  (*e)->SetIntArrayRegion(e, a, 0, o->oidLen, (const jint *)o->oid);
  setO(e, self, "m_oidIntAr", "[I", a);
  setI(e, self, "m_pointer", p);
  return JNI_TRUE;
}
JNIEXPORT void JNICALL J(freeOid)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_OID); }

JNIEXPORT jboolean JNICALL J(makeOS)(JNIEnv *e, jobject self, jbyteArray arr) {
  jsize n; jbyte *b; jint h;
  if (!arr) return JNI_FALSE;
  n = (*e)->GetArrayLength(e, arr);
  b = (*e)->GetByteArrayElements(e, arr, NULL);
  h = b ? newOS((const unsigned char *)b, n) : 0;
  if (b) (*e)->ReleaseByteArrayElements(e, arr, b, JNI_ABORT);
  if (h) setI(e, self, "m_pointer", h);
  return h ? JNI_TRUE : JNI_FALSE;
}
JNIEXPORT jboolean JNICALL J(resolveOctetString)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_OS); jbyteArray a;
  if (!o || !(a = (*e)->NewByteArray(e, o->data.n))) return JNI_FALSE;
  (*e)->SetByteArrayRegion(e, a, 0, o->data.n, (const jbyte *)o->data.p);
  setO(e, self, "m_btArrVal", "[B", a);
  setI(e, self, "m_pointer", p);
  return JNI_TRUE;
}
JNIEXPORT void JNICALL J(freeOctetString)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_OS); }

/* ---------------------------------------------------------------- varbinds */
static jboolean makeVB(JNIEnv *e, jobject self, jint oidPtr, int type, jint dataPtr) {
  obj_t *oid = get(oidPtr, K_OID), *d = NULL, *o;
  buf_t c = {0}; int ok;
  if (!oid) return JNI_FALSE;
  switch (type) {
    case 5: ok = tlv(&c, 5, NULL, 0); break;
    case 2: ok = (d = get(dataPtr, K_INT32)) && enc_num(&c, 2, (uint64_t)d->v, 1); break;
    case 65: case 66: case 67: ok = (d = get(dataPtr, K_INT32)) && enc_num(&c, type, (uint32_t)d->v, 0); break;
    case 70: ok = (d = get(dataPtr, K_INT64)) && enc_num(&c, 70, (uint64_t)d->v, 0); break;
    case 4: case 64: case 68: ok = (d = get(dataPtr, K_OS)) && tlv(&c, type, d->data.p, d->data.n); break;
    case 6: ok = (d = get(dataPtr, K_OID)) && enc_oid(&c, d->oid, d->oidLen); break;
    default: ok = 0;
  }
  o = ok ? newobj(K_VB) : NULL;
  if (o) {
    buf_t vb = {0};
    ok = enc_oid(&vb, oid->oid, oid->oidLen) && bput(&vb, c.p, c.n) && tlv(&o->data, 0x30, vb.p, vb.n);
    free(vb.p);
    if (!ok) { objfree(o); o = NULL; }
  }
  free(c.p);
  return o ? own(e, self, o) : JNI_FALSE;
}
JNIEXPORT jboolean JNICALL J(makeVBwithNull)(JNIEnv *e, jobject self, jint oidPtr) {
  return makeVB(e, self, oidPtr, 5, 0);
}
JNIEXPORT jboolean JNICALL J(makeVBwithValue)(JNIEnv *e, jobject self, jint oidPtr, jshort type, jint dataPtr) {
  return makeVB(e, self, oidPtr, type, dataPtr);
}

JNIEXPORT jboolean JNICALL J(resolveVarbind)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_VB), *d = NULL;
  rd_t r, seq, v; int tag; uint32_t *s; int n; uint64_t x; jint oidH, dataH = 0;
  if (!o) return JNI_FALSE;
  r.p = o->data.p; r.n = o->data.n;
  if (!rtlv(&r, &tag, &seq) || tag != 0x30 || !rtlv(&seq, &tag, &v) || tag != 6 || !dec_oid(v, &s, &n)) return JNI_FALSE;
  oidH = newOid(s, n);
  free(s);
  if (!oidH || !rtlv(&seq, &tag, &v)) { drop(oidH, K_OID); return JNI_FALSE; }
  switch (tag) {
    case 2: case 65: case 66: case 67: case 70:
      if (dec_num(v, tag == 2, &x) && (d = newobj(tag == 70 ? K_INT64 : K_INT32))) { d->v = (int64_t)x; dataH = reg(d); }
      break;
    case 4: case 64: case 68: dataH = newOS(v.p, v.n); break;
    case 6: if (dec_oid(v, &s, &n)) { dataH = newOid(s, n); free(s); } break;
    case 5: case 0x80: case 0x81: case 0x82: tag = 5; dataH = -1; break; /* NULL and v2c exceptions */
  }
  if (!dataH) { drop(oidH, K_OID); return JNI_FALSE; }
  setI(e, self, "m_pointer", p);
  setI(e, self, "m_oidPtr", oidH);
  setI(e, self, "m_dataPtr", dataH < 0 ? 0 : dataH);
  setS(e, self, "m_dataType", (jshort)tag);
  return JNI_TRUE;
}
JNIEXPORT void JNICALL J(freeVarbind)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_VB); }

/* ---------------------------------------------------------------- PDUs */
JNIEXPORT jboolean JNICALL J(makePdu)(JNIEnv *e, jobject self, jshort type, jint reqId, jint es, jint ei,
                                      jint entPtr, jint agentPtr, jint generic, jint specific, jint upTime) {
  obj_t *o, *ent = NULL, *agt = NULL;
  if (type < 0xA0 || type > 0xA8) return JNI_FALSE;
  if (type == 0xA4 && (!(ent = get(entPtr, K_OID)) || !(agt = get(agentPtr, K_OS)))) return JNI_FALSE;
  if (!(o = newobj(K_PDU))) return JNI_FALSE;
  o->type = type; o->reqId = reqId; o->f1 = es; o->f2 = ei;
  o->generic = generic; o->specific = specific; o->upTime = (uint32_t)upTime;
  if (ent) {
    if (!(o->oid = malloc(ent->oidLen * sizeof *o->oid)) || !bput(&o->data, agt->data.p, agt->data.n)) { objfree(o); return JNI_FALSE; }
    memcpy(o->oid, ent->oid, ent->oidLen * sizeof *o->oid); o->oidLen = ent->oidLen;
  }
  return own(e, self, o);
}

JNIEXPORT jboolean JNICALL J(linkVarbind)(JNIEnv *e, jobject self, jint vbPtr, jint pduPtr) {
  obj_t *vb = get(vbPtr, K_VB), *pdu = get(pduPtr, K_PDU);
  (void)e; (void)self;
  return vb && pdu && bput(&pdu->vbs, vb->data.p, vb->data.n) ? JNI_TRUE : JNI_FALSE;
}

static int encPdu(buf_t *out, obj_t *o) {
  buf_t c = {0}; int ok;
  if (o->type == 0xA4)
    ok = enc_oid(&c, o->oid, o->oidLen) && tlv(&c, 0x40, o->data.p, o->data.n) && enc_num(&c, 2, (int64_t)o->generic, 1)
      && enc_num(&c, 2, (int64_t)o->specific, 1) && enc_num(&c, 0x43, o->upTime, 0);
  else
    ok = enc_num(&c, 2, (int64_t)o->reqId, 1) && enc_num(&c, 2, (int64_t)o->f1, 1) && enc_num(&c, 2, (int64_t)o->f2, 1);
  ok = ok && tlv(&c, 0x30, o->vbs.p, o->vbs.n) && tlv(out, o->type, c.p, c.n);
  free(c.p);
  return ok;
}

JNIEXPORT jboolean JNICALL J(buildPduPacklet)(JNIEnv *e, jobject self, jint pduPtr) {
  obj_t *o = get(pduPtr, K_PDU); buf_t b = {0}; jint h = 0;
  if (o && encPdu(&b, o)) h = newOS(b.p, b.n);
  free(b.p);
  if (h) setI(e, self, "m_packletPointer", h);
  return h ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL J(parsePdu)(JNIEnv *e, jclass c, jint packlet) {
  obj_t *os = get(packlet, K_OS), *o; rd_t r, pdu, v, vbs; int tag; uint64_t a, b2, c3, u;
  (void)e; (void)c;
  if (!os) return 0;
  r.p = os->data.p; r.n = os->data.n;
  if (!rtlv(&r, &tag, &pdu) || tag < 0xA0 || tag > 0xA8 || !(o = newobj(K_PDU))) return 0;
  o->type = tag;
  if (tag == 0xA4) {
    if (!rtlv(&pdu, &tag, &v) || tag != 6 || !dec_oid(v, &o->oid, &o->oidLen) || !rtlv(&pdu, &tag, &v) || tag != 0x40
        || !bput(&o->data, v.p, v.n) || !rdint(&pdu, 2, 1, &a) || !rdint(&pdu, 2, 1, &b2) || !rdint(&pdu, 0x43, 0, &u)) goto bad;
    o->generic = (int)a; o->specific = (int)b2; o->upTime = (uint32_t)u;
  } else {
    if (!rdint(&pdu, 2, 1, &a) || !rdint(&pdu, 2, 1, &b2) || !rdint(&pdu, 2, 1, &c3)) goto bad;
    o->reqId = (int)a; o->f1 = (int)b2; o->f2 = (int)c3;
  }
  if (!rtlv(&pdu, &tag, &vbs) || tag != 0x30) goto bad;
  for (r = vbs; r.n > 0;) if (!rtlv(&r, &tag, &v) || tag != 0x30) goto bad;
  if (!bput(&o->vbs, vbs.p, vbs.n)) goto bad;
  return reg(o);
bad:
  objfree(o);
  return 0;
}

JNIEXPORT jshort JNICALL J(getPduType)(JNIEnv *e, jclass c, jint p) {
  obj_t *o = get(p, K_PDU);
  (void)e; (void)c;
  return o ? (jshort)o->type : -1;
}

JNIEXPORT jboolean JNICALL J(resolvePdu)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_PDU); rd_t r, v; int tag, n = 0, i = 0; jint *hs; jintArray a = NULL;
  if (!o) return JNI_FALSE;
  for (r.p = o->vbs.p, r.n = o->vbs.n; r.n > 0 && rtlv(&r, &tag, &v);) n++;
  if (n > 0) {
    if (!(hs = calloc(n, sizeof *hs))) return JNI_FALSE;
    for (r.p = o->vbs.p, r.n = o->vbs.n; i < n && r.n > 0;) {
      const unsigned char *start = r.p; obj_t *vb;
      rtlv(&r, &tag, &v);
      if (!(vb = newobj(K_VB)) || !bput(&vb->data, start, (int)(r.p - start)) || !(hs[i] = reg(vb))) { if (vb) objfree(vb); break; }
      i++;
    }
    if (i == n && (a = (*e)->NewIntArray(e, n)) != NULL) (*e)->SetIntArrayRegion(e, a, 0, n, hs);
    if (!a) while (i > 0) drop(hs[--i], K_VB);
    free(hs);
    if (!a) return JNI_FALSE;
  }
  setO(e, self, "m_vbPointers", "[I", a);
  setS(e, self, "m_pduType", (jshort)o->type);
  setI(e, self, "m_pointer", p);
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL J(resolveNormPdu)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_PDU);
  if (!o) return JNI_FALSE;
  setI(e, self, "m_requestID", o->reqId); setI(e, self, "m_errorStatus", o->f1); setI(e, self, "m_errorIndex", o->f2);
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL J(resolveTrapPdu)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_PDU); jint ent, agt;
  if (!o || o->type != 0xA4) return JNI_FALSE;
  ent = newOid(o->oid, o->oidLen); agt = newOS(o->data.p, o->data.n);
  if (!ent || !agt) { drop(ent, K_OID); drop(agt, K_OS); return JNI_FALSE; }
  setI(e, self, "m_entPtr", ent); setI(e, self, "m_agtAddPtr", agt);
  setI(e, self, "m_genericTrap", o->generic); setI(e, self, "m_specificTrap", o->specific);
  setI(e, self, "m_sysUpTime", (jint)o->upTime);
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL J(resolveBulkPdu)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_PDU);
  if (!o) return JNI_FALSE;
  setI(e, self, "m_requestID", o->reqId); setI(e, self, "m_nonRepeaters", o->f1); setI(e, self, "m_maxRepetitions", o->f2);
  return JNI_TRUE;
}
JNIEXPORT void JNICALL J(freePdu)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_PDU); }

/* ---------------------------------------------------------------- messages */
static jboolean makeMsg(JNIEnv *e, jobject self, jint comm, int version) {
  obj_t *cs = get(comm, K_OS), *o;
  if (!cs || !(o = newobj(K_MSG))) return JNI_FALSE;
  o->v = version;
  if (!bput(&o->data, cs->data.p, cs->data.n)) { objfree(o); return JNI_FALSE; }
  return own(e, self, o);
}
JNIEXPORT jboolean JNICALL J(makeSnmpV1Message)(JNIEnv *e, jobject self, jint comm) { return makeMsg(e, self, comm, 0); }
JNIEXPORT jboolean JNICALL J(makeSnmpV2cMessage)(JNIEnv *e, jobject self, jint comm) { return makeMsg(e, self, comm, 1); }
JNIEXPORT jboolean JNICALL J(makeSnmpV3Message)(JNIEnv *e, jobject self, jint a, jint b, jint c, jint d, jint f,
                                                jint g, jint h, jint i, jint j) {
  (void)e; (void)self; (void)a; (void)b; (void)c; (void)d; (void)f; (void)g; (void)h; (void)i; (void)j;
  return JNI_FALSE; /* SNMPv3 is not supported */
}

JNIEXPORT jint JNICALL J(getSnmpVersion)(JNIEnv *e, jclass c, jint p) {
  obj_t *o = get(p, K_MSG);
  (void)e; (void)c;
  return o ? (jint)o->v : -1;
}

/* Parse error codes: 1 malformed BER, 2 unsupported version. */
JNIEXPORT jint JNICALL J(parseSnmpMessage)(JNIEnv *e, jclass c, jint packet) {
  obj_t *os = get(packet, K_OS), *o; rd_t r, seq, v; int tag; uint64_t ver;
  (void)e; (void)c;
  if (!os || !(o = newobj(K_MSG))) return 0;
  r.p = os->data.p; r.n = os->data.n;
  o->err = 1;
  if (rtlv(&r, &tag, &seq) && tag == 0x30 && rdint(&seq, 2, 1, &ver)) {
    o->v = (int64_t)ver;
    if (ver > 1) o->err = 2;
    else if (rtlv(&seq, &tag, &v) && tag == 4 && bput(&o->data, v.p, v.n) && seq.n > 0
             && bput(&o->vbs, seq.p, seq.n) && rtlv(&seq, &tag, &v) && seq.n == 0) o->err = 0;
  }
  return reg(o);
}

JNIEXPORT jint JNICALL J(getParseErrCode)(JNIEnv *e, jclass c, jint p) {
  obj_t *o = get(p, K_MSG);
  (void)e; (void)c;
  return o ? o->err : -1;
}

JNIEXPORT jboolean JNICALL J(resolveSnmpMessage)(JNIEnv *e, jobject self, jint p) {
  obj_t *o = get(p, K_MSG); jint h;
  if (!o || o->err || !o->vbs.n || !(h = newOS(o->vbs.p, o->vbs.n))) return JNI_FALSE;
  setI(e, self, "m_packetPtr", h);
  setI(e, self, "m_snmpVersion", (jint)o->v);
  return JNI_TRUE;
}

static jboolean resolveComm(JNIEnv *e, jobject self, jint p, int version) {
  obj_t *o = get(p, K_MSG); jint h;
  if (!o || o->v != version || !(h = newOS(o->data.p, o->data.n))) return JNI_FALSE;
  setI(e, self, "m_commStrPtr", h);
  return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL J(resolveSnmpV1Message)(JNIEnv *e, jobject self, jint p) { return resolveComm(e, self, p, 0); }
JNIEXPORT jboolean JNICALL J(resolveSnmpV2cMessage)(JNIEnv *e, jobject self, jint p) { return resolveComm(e, self, p, 1); }
JNIEXPORT jboolean JNICALL J(resolveSnmpV3Message)(JNIEnv *e, jobject self, jint p) {
  (void)e; (void)self; (void)p;
  return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL J(buildMessagePacket)(JNIEnv *e, jobject self, jint msgPtr, jint pduPtr) {
  obj_t *m = get(msgPtr, K_MSG), *pdu = get(pduPtr, K_PDU);
  buf_t c = {0}, out = {0}; jint h = 0;
  if (m && pdu && enc_num(&c, 2, (uint64_t)m->v, 1) && tlv(&c, 4, m->data.p, m->data.n) && encPdu(&c, pdu)
      && tlv(&out, 0x30, c.p, c.n))
    h = newOS(out.p, out.n);
  free(c.p); free(out.p);
  if (h) setI(e, self, "m_packetPtr", h);
  return h ? JNI_TRUE : JNI_FALSE;
}
JNIEXPORT void JNICALL J(freeSnmpMessage)(JNIEnv *e, jclass c, jint p) { (void)e; (void)c; drop(p, K_MSG); }
