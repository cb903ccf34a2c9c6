/* Replacement for the native library Lx232 (libLx232.so), which can't be had.
 * Implements the natives of com.alvibex.dpg.rs232.LxSerialPort, LxSerialInputStream and
 * LxSerialOutputStream with termios on a tty device. The device ID is the file descriptor;
 * the port is opened non-blocking and locked with flock so a second open reports "in use". */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/file.h>
#include <sys/ioctl.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>
#include <termios.h>
#include <unistd.h>
#include "com_alvibex_dpg_rs232_LxSerialPort.h"
#include "com_alvibex_dpg_rs232_LxSerialInputStream.h"
#include "com_alvibex_dpg_rs232_LxSerialOutputStream.h"

#define PKG "com/alvibex/dpg/rs232/"

static void throwEx(JNIEnv *e, const char *cls, const char *name, const char *why) {
  char msg[512];
  jclass c = (*e)->FindClass(e, cls);
  snprintf(msg, sizeof msg, "%s: %s", name, why);
  if (c) (*e)->ThrowNew(e, c, msg);
}

static int speedOf(int baud, speed_t *sp) {
  static const struct { int baud; speed_t sp; } t[] = {
    {50, B50}, {75, B75}, {110, B110}, {134, B134}, {150, B150}, {200, B200}, {300, B300}, {600, B600},
    {1200, B1200}, {1800, B1800}, {2400, B2400}, {4800, B4800}, {9600, B9600}, {19200, B19200},
    {38400, B38400}, {57600, B57600}, {115200, B115200}, {230400, B230400}};
  unsigned i;
  for (i = 0; i < sizeof t / sizeof t[0]; i++) if (t[i].baud == baud) { *sp = t[i].sp; return 1; }
  return 0;
}

/* dataFlags: data bits in bits 0-2 (1=5, 2=6, 4=7, 7=8), stop bits in 3-4 (8=1, 16=2, 24=1.5 as 2),
 * parity in 5-6 (32 even, 64 odd, 96 none). Raw mode, reads return at once. */
static int config(int fd, int baud, int cfg) {
  struct termios t; speed_t sp; struct stat st;
  if (!speedOf(baud, &sp) || tcgetattr(fd, &t)) return -1;
  cfmakeraw(&t);
  t.c_cflag &= ~(CSIZE | CSTOPB | PARENB | PARODD | CRTSCTS);
  t.c_cflag |= CLOCAL | CREAD;
  t.c_iflag &= ~(IXON | IXOFF | IXANY);
  switch (cfg & 0x07) {
    case 1: t.c_cflag |= CS5; break;
    case 2: t.c_cflag |= CS6; break;
    case 4: t.c_cflag |= CS7; break;
    case 7: t.c_cflag |= CS8; break;
    default: return -1;
  }
  switch (cfg & 0x18) {
    case 0x08: break;
    case 0x10: case 0x18: t.c_cflag |= CSTOPB; break;
    default: return -1;
  }
  switch (cfg & 0x60) {
    case 0x60: break;
    case 0x20: t.c_cflag |= PARENB; break;
    case 0x40: t.c_cflag |= PARENB | PARODD; break;
    default: return -1;
  }
  t.c_cc[VMIN] = 0; t.c_cc[VTIME] = 0;
  if (cfsetispeed(&t, sp) || cfsetospeed(&t, sp)) return -1;
  if (!tcsetattr(fd, TCSANOW, &t)) return 0;
  /* A pty (Unix98 slave, majors 136-143) keeps CS8 without parity whatever is set, and glibc reports
   * EINVAL when a call changes nothing else (7E1 after the open's 8N1 at the same speed); a pty has
   * no framing to set, so that is no failure there. */
  return errno == EINVAL && !fstat(fd, &st) && major(st.st_rdev) >= 136 && major(st.st_rdev) <= 143 ? 0 : -1;
}

/* Opens and locks the port; returns the fd, or -1 with the exception class and reason set. */
static int openLocked(const char *name, const char **cls, const char **why) {
  struct stat st;
  int fd;
  *cls = PKG "LxGenericPortException";
  if (stat(name, &st)) { *cls = PKG "LxNoSuchPortException"; *why = strerror(errno); return -1; }
  if ((fd = open(name, O_RDWR | O_NOCTTY | O_NONBLOCK)) < 0) {
    if (errno == EBUSY) *cls = PKG "LxPortInUseException";
    *why = strerror(errno);
    return -1;
  }
  if (!isatty(fd)) { *cls = PKG "LxNoSuchPortException"; *why = "not a serial port"; close(fd); return -1; }
  if (flock(fd, LOCK_EX | LOCK_NB)) { *cls = PKG "LxPortInUseException"; *why = "port in use"; close(fd); return -1; }
  if (fd > 0x7fff) { *why = "too many open files"; close(fd); return -1; }
  return fd;
}

JNIEXPORT void JNICALL Java_com_alvibex_dpg_rs232_LxSerialPort_chkPort(JNIEnv *e, jclass c, jstring jname) {
  const char *name, *cls, *why; int fd;
  (void)c;
  if (!jname || !(name = (*e)->GetStringUTFChars(e, jname, NULL))) { throwEx(e, PKG "LxNoSuchPortException", "", "no port name"); return; }
  if ((fd = openLocked(name, &cls, &why)) < 0) throwEx(e, cls, name, why);
  else close(fd);
  (*e)->ReleaseStringUTFChars(e, jname, name);
}

JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialPort_open(JNIEnv *e, jobject self, jstring jname, jint baud, jshort cfg) {
  const char *name, *cls, *why; int fd;
  (void)self;
  if (!jname || !(name = (*e)->GetStringUTFChars(e, jname, NULL))) return -1;
  if ((fd = openLocked(name, &cls, &why)) >= 0 && config(fd, baud, cfg)) { close(fd); fd = -1; why = "cannot configure port"; }
  if (fd < 0) throwEx(e, PKG "LxPortInUseException", name, why);
  (*e)->ReleaseStringUTFChars(e, jname, name);
  return (jshort)fd;
}

JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialPort_configure(JNIEnv *e, jobject self, jshort id, jint baud, jshort cfg) {
  (void)e; (void)self;
  return (jshort)config(id, baud, cfg);
}

JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialPort_close(JNIEnv *e, jobject self, jshort id) {
  (void)e; (void)self;
  return close(id) ? -1 : 0;
}

/* Bits: 0 DTR, 1 RTS, 4 CTS, 5 DSR, 6 RI, 7 DCD; -1 if the lines cannot be read. */
JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialPort_getStatus(JNIEnv *e, jobject self, jshort id) {
  int m;
  (void)e; (void)self;
  if (ioctl(id, TIOCMGET, &m)) return -1;
  return (jshort)(((m & TIOCM_DTR) ? 1 : 0) | ((m & TIOCM_RTS) ? 2 : 0) | ((m & TIOCM_CTS) ? 16 : 0)
                  | ((m & TIOCM_DSR) ? 32 : 0) | ((m & TIOCM_RI) ? 64 : 0) | ((m & TIOCM_CD) ? 128 : 0));
}

/* statusField 0 sets DTR, 1 sets RTS; value 0 clears it. */
JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialPort_setStatus(JNIEnv *e, jobject self, jshort id, jbyte field, jbyte value) {
  int bit = field == 0 ? TIOCM_DTR : field == 1 ? TIOCM_RTS : 0;
  (void)e; (void)self;
  if (!bit || ioctl(id, value ? TIOCMBIS : TIOCMBIC, &bit)) return -1;
  return 0;
}

JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialInputStream_read(JNIEnv *e, jobject self, jshort id) {
  unsigned char b;
  (void)e; (void)self;
  return read(id, &b, 1) == 1 ? b : -1;
}

/* Reads what is there, up to numberOfBytes; -1 when nothing is waiting. */
JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialInputStream_readBlock(JNIEnv *e, jobject self, jshort id, jbyteArray buf, jchar count) {
  jbyte tmp[4096]; jsize len; ssize_t n;
  (void)self;
  if (!buf) return -1;
  len = (*e)->GetArrayLength(e, buf);
  if (len > count) len = count;
  if (len > (jsize)sizeof tmp) len = sizeof tmp;
  if (len <= 0 || (n = read(id, tmp, len)) <= 0) return -1;
  (*e)->SetByteArrayRegion(e, buf, 0, (jsize)n, tmp);
  return (jshort)n;
}

/* Writes all bytes, waiting up to 2 s at a time for room; returns the count or -1. */
static int writeAll(int fd, const void *p, int n) {
  int done = 0;
  while (done < n) {
    ssize_t w = write(fd, (const char *)p + done, n - done);
    if (w > 0) { done += w; continue; }
    if (w < 0 && errno == EINTR) continue;
    if (w < 0 && errno == EAGAIN) {
      struct pollfd pf = {fd, POLLOUT, 0};
      if (poll(&pf, 1, 2000) > 0) continue;
    }
    return -1;
  }
  return done;
}

JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialOutputStream_write(JNIEnv *e, jobject self, jshort id, jbyte b) {
  (void)e; (void)self;
  return (jshort)writeAll(id, &b, 1);
}

JNIEXPORT jshort JNICALL Java_com_alvibex_dpg_rs232_LxSerialOutputStream_writeBlock(JNIEnv *e, jobject self, jshort id, jbyteArray buf, jchar count) {
  jsize len; jbyte *p; int n;
  (void)self;
  if (!buf) return -1;
  len = (*e)->GetArrayLength(e, buf);
  if (len > count) len = count;
  if (len > 0x7fff) len = 0x7fff;
  if (!(p = (*e)->GetByteArrayElements(e, buf, NULL))) return -1;
  n = writeAll(id, p, len);
  (*e)->ReleaseByteArrayElements(e, buf, p, JNI_ABORT);
  return (jshort)n;
}
