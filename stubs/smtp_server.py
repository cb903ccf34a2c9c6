#!/usr/bin/python3
"""Stand-in mail server for the e-mail tests: Debian's python3-aiosmtpd on HOST:PORT (the
program always uses port 25). Recipients whose mailbox starts with "unknown" are refused with
550; each delivered message is appended to RECORD as "MESSAGE <from> -> <to>,..." followed by
its text and a line ".".
Usage: /usr/bin/python3 smtp_server.py RECORD [HOST [PORT]]
"""
import signal
import sys

from aiosmtpd.controller import Controller


class Recorder:
    def __init__(self, record):
        self.record = record

    async def handle_RCPT(self, server, session, envelope, address, rcpt_options):
        if address.lower().startswith("unknown"):
            return "550 5.1.1 No such user"
        envelope.rcpt_tos.append(address)
        return "250 OK"

    async def handle_DATA(self, server, session, envelope):
        text = envelope.content.decode("utf-8", "replace")
        with open(self.record, "a") as f:
            f.write("MESSAGE %s -> %s\n%s\n.\n" % (envelope.mail_from, ",".join(envelope.rcpt_tos), text))
        return "250 Message accepted"


def main():
    record = sys.argv[1]
    host = sys.argv[2] if len(sys.argv) > 2 else "127.0.0.1"
    port = int(sys.argv[3]) if len(sys.argv) > 3 else 25
    controller = Controller(Recorder(record), hostname=host, port=port)
    controller.start()
    print("listening", flush=True)
    signal.pause()


if __name__ == "__main__":
    main()
