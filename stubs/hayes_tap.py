#!/usr/bin/python3
"""Stand-in for a Hayes modem with a TAP paging bureau behind it, for the paging tests.

Runs on one end of a `socat` pty pair; the program's modem (modem/LxModem, through the Lx232
replacement) opens the other end. Appends what the bureau receives to RECORD:
  DIAL <digits>      a touch-tone dial (ATD...; : the modem stays in command mode)
  PAGE <id> <text>   a TAP message block accepted by the bureau
Command mode: AT commands answer OK (echoed while E1); ATD<number> answers CONNECT 2400 and
hands the line to the bureau; "+++" returns to command mode. The bureau speaks TAP: CR gets
"ID="; ESC PG1 CR logs on (ACK CR, then ESC [p CR); STX id CR text CR ETX checksum CR is
acknowledged with ACK CR (NAK CR on a bad checksum, RS CR for an id that is not digits);
EOT CR ends the session with ESC EOT CR.
Usage: hayes_tap.py PTY RECORD
"""
import os
import select
import sys
import tty

STX, ETX, EOT, ACK, NAK, ESC, US, RS = "\x02", "\x03", "\x04", "\x06", "\x15", "\x1b", "\x1f", "\x1e"


def checksum(block):
    total = sum(ord(c) for c in block)
    return "".join(chr(0x30 + ((total >> shift) & 0xF)) for shift in (8, 4, 0))


class Modem:
    def __init__(self, fd, record):
        self.fd, self.record = fd, record
        self.echo, self.online, self.buf = True, False, ""
        self.logged_on, self.pager, self.text = False, None, ""

    def out(self, s):
        os.write(self.fd, s.encode("latin-1"))

    def note(self, line):
        with open(self.record, "a") as f:
            f.write(line + "\n")

    def feed(self, data):
        self.buf += data
        if self.online:
            if "+++" in self.buf:
                self.online, self.buf = False, ""
                self.out("\r\nOK\r\n")
            else:
                self.bureau()
            return
        while "\r" in self.buf:
            line, self.buf = self.buf.split("\r", 1)
            self.command(line.strip())

    def command(self, line):
        if self.echo:
            self.out(line + "\r")
        cmd = line.upper().replace(" ", "")
        if not cmd.startswith("AT"):
            return
        if "E0" in cmd:
            self.echo = False
        elif "E1" in cmd or cmd.startswith("AT&F"):
            self.echo = True
        if cmd.startswith("ATD"):
            number = cmd[3:].lstrip("TP")
            if number.endswith(";"):
                self.note("DIAL " + number[:-1])
            else:
                self.online, self.logged_on, self.pager, self.text = True, False, None, ""
                self.out("\r\nCONNECT 2400\r\n")
                return
        self.out("\r\nOK\r\n")

    def bureau(self):
        while True:
            b = self.buf
            if not self.logged_on:
                if b.startswith(ESC):
                    if "\r" not in b:
                        return
                    logon, self.buf = b.split("\r", 1)
                    if logon[1:4] == "PG1":
                        self.logged_on = True
                        self.out(ACK + "\r" + ESC + "[p\r")
                    else:
                        self.out(NAK + "\r")
                elif "\r" in b:
                    self.buf = b.split("\r", 1)[1]
                    self.out("ID=")
                else:
                    return
            elif b.startswith(STX):
                end = max(b.find(ETX), b.find(US)) if ETX in b or US in b else -1
                if end < 0 or len(b) < end + 5:
                    return
                block, self.buf = b[:end + 1], b[end + 5:]
                if b[end + 1:end + 4] != checksum(block):
                    self.out(NAK + "\r")
                    continue
                fields = block[1:-1].split("\r")
                if self.pager is None:
                    self.pager = fields.pop(0)
                self.text += fields[0]
                if not self.pager.isdigit():
                    self.pager, self.text = None, ""
                    self.out(RS + "\r")
                    continue
                if block.endswith(ETX):
                    self.note("PAGE %s %s" % (self.pager, self.text))
                    self.pager, self.text = None, ""
                self.out(ACK + "\r")
            elif b.startswith(EOT):
                self.buf = b[1:].lstrip("\r")
                self.out(ESC + EOT + "\r")
            elif b:
                self.buf = b[1:]
            else:
                return


def main():
    pty, record = sys.argv[1], sys.argv[2]
    fd = os.open(pty, os.O_RDWR | os.O_NOCTTY)
    tty.setraw(fd)
    modem = Modem(fd, record)
    while True:
        select.select([fd], [], [])
        try:
            data = os.read(fd, 1024)
        except OSError:
            return
        if not data:
            return
        modem.feed(data.decode("latin-1"))


if __name__ == "__main__":
    main()
