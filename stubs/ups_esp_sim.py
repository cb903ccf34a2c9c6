#!/usr/bin/env python3
"""Stand-in ESP serial UPS at the far end of a pty pair made by Debian's socat.

  ups_esp_sim.py <data file> <dir>

makes <dir>/ttyUPS (the port to give the service) and <dir>/ttySIM (the simulator's end) and
answers the ESP frames the device/esp driver sends:
  read   01 IID 02 N OFF CS            -> 01 IID 2N+2 N OFF <N 16-bit big-endian words> CS
  write  01 IID 2N+2 N OFF <words> CS  -> 01 IID 02 N OFF CS (OFF | 0x80 executes a command)
CS is the 8-bit sum of the bytes before it; a bad frame or an unknown interface gets NAK (0x15).
The data file (stubs/ups_esp.data is the template) holds "IID OFFSET VALUE" lines, word 0 of each
interface giving its word count in the high byte. It is read afresh for every frame, so editing
a value (e.g. status 0x94 word 1 bit 8, on battery) is seen at the next poll; writes are stored
in it, and every write is printed as "write IID OFF VALUE..." on stdout.
"""
import os
import signal
import subprocess
import sys
import time


def load(path):
    words = {}
    with open(path) as f:
        for line in f:
            line = line.split('#', 1)[0].split()
            if line:
                words[(int(line[0], 16), int(line[1], 0))] = int(line[2], 0) & 0xFFFF
    return words


def store(path, iid, off, value):
    with open(path) as f:
        lines = f.readlines()
    for i, line in enumerate(lines):
        parts = line.split('#', 1)[0].split()
        if parts and (int(parts[0], 16), int(parts[1], 0)) == (iid, off):
            rest = '  #' + line.split('#', 1)[1] if '#' in line else '\n'
            lines[i] = '%s %s 0x%04x%s' % (parts[0], parts[1], value, rest)
    with open(path + '.tmp', 'w') as f:
        f.writelines(lines)
    os.replace(path + '.tmp', path)


def frame(body):
    return bytes(body + [sum(body) & 0xFF])


def answer(data, msg):
    iid, length, n, off = msg[1], msg[2], msg[3], msg[4]
    words = load(data)
    if (iid, 0) not in words:
        return b'\x15'
    if length == 2:
        if any((iid, o) not in words for o in range(off, off + n)):
            return b'\x15'
        body = [0x01, iid, 2 * n + 2, n, off]
        for o in range(off, off + n):
            body += [words[(iid, o)] >> 8, words[(iid, o)] & 0xFF]
        return frame(body)
    values = [(msg[5 + 2 * i] << 8) | msg[6 + 2 * i] for i in range(n)]
    print('write %02x %02x %s' % (iid, off, ' '.join('%04x' % v for v in values)), flush=True)
    if not off & 0x80:
        for i, v in enumerate(values):
            if (iid, off + i) in words:
                store(data, iid, off + i, v)
    return frame([0x01, iid, 2, n, off])


def serve(data, tty):
    fd = os.open(tty, os.O_RDWR | os.O_NOCTTY)
    buf = b''
    while True:
        buf += os.read(fd, 256)
        while buf:
            if buf[0] != 0x01:
                buf = buf[1:]
                continue
            if len(buf) < 3 or len(buf) < buf[2] + 4:
                break
            msg, buf = buf[:buf[2] + 4], buf[buf[2] + 4:]
            ok = msg[2] >= 2 and sum(msg[:-1]) & 0xFF == msg[-1]
            os.write(fd, answer(data, msg) if ok else b'\x15')


def main(data, where):
    ups, sim = os.path.join(where, 'ttyUPS'), os.path.join(where, 'ttySIM')
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    cable = subprocess.Popen(['socat', 'pty,raw,echo=0,link=' + ups, 'pty,raw,echo=0,link=' + sim])
    try:
        while not (os.path.exists(ups) and os.path.exists(sim)):
            time.sleep(0.05)
        print('ready ' + ups, flush=True)
        serve(os.path.abspath(data), sim)
    finally:
        cable.terminate()


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
