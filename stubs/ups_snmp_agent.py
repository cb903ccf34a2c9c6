#!/usr/bin/env python3
"""Stand-in SNMP UPS: Debian's snmpd on loopback serving the RFC 1628 UPS-MIB from a data file.

  ups_snmp_agent.py run <port> <data file> <work dir>   starts snmpd in the foreground on
      udp:127.0.0.1:<port> (community "public", read-write), sysObjectID 1.3.6.1.4.1.476.1.42,
      by which the SNMP driver (device/snmp) picks its RFC 1628 MIB handling with set commands
  ups_snmp_agent.py serve <data file>                   snmpd's pass_persist handler

The data file (stubs/ups_snmp.data is the template) has one "OID type value" line per object.
Every request reads it afresh, so editing a value (e.g. upsOutputSource 3 -> 5, on battery) is
seen at the next poll; an SNMP SET rewrites the value in the file.
"""
import os
import sys

TREES = ('.1.3.6.1.2.1.33', '.1.3.6.1.4.1.476.1.42')


def key(oid):
    return tuple(int(p) for p in oid.strip('.').split('.'))


def load(path):
    rows = {}
    with open(path) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                oid, typ, value = line.split(None, 2)
                rows[key(oid)] = (oid, typ, value)
    return rows


def store(path, oid, value):
    with open(path) as f:
        lines = f.readlines()
    for i, line in enumerate(lines):
        parts = line.split('#', 1)[0].split(None, 2)
        if parts and key(parts[0]) == key(oid):
            rest = '  #' + line.split('#', 1)[1] if '#' in line else '\n'
            lines[i] = '%s %s %s%s' % (parts[0], parts[1], value, rest)
    tmp = path + '.tmp'
    with open(tmp, 'w') as f:
        f.writelines(lines)
    os.replace(tmp, path)


def serve(path):
    out = sys.stdout
    for cmd in sys.stdin:
        cmd = cmd.strip()
        if cmd == 'PING':
            out.write('PONG\n')
        elif cmd in ('get', 'getnext', 'set'):
            oid = sys.stdin.readline().strip()
            rows = load(path)
            if cmd == 'set':
                typ_value = sys.stdin.readline().strip().split(None, 1)
                row = rows.get(key(oid))
                if row is None:
                    out.write('not-writable\n')
                else:
                    store(path, oid, typ_value[1].strip('"') if len(typ_value) > 1 else '')
                    out.write('DONE\n')
            else:
                k = key(oid)
                if cmd == 'get':
                    row = rows.get(k)
                else:
                    after = sorted(r for r in rows if r > k)
                    row = rows[after[0]] if after else None
                if row is None:
                    out.write('NONE\n')
                else:
                    out.write('%s\n%s\n%s\n' % row)
        out.flush()


def run(port, data, work):
    data = os.path.abspath(data)
    os.makedirs(work, exist_ok=True)
    conf = os.path.join(work, 'snmpd.conf')
    handler = '%s %s serve %s' % (sys.executable, os.path.abspath(__file__), data)
    with open(conf, 'w') as f:
        f.write('agentaddress udp:127.0.0.1:%s\n' % port)
        f.write('sysObjectID .1.3.6.1.4.1.476.1.42\nsysDescr Stand-in RFC 1628 UPS\n')
        f.write('view ups included .1.3.6.1.2.1.1\n')
        for tree in TREES:
            f.write('view ups included %s\npass_persist %s %s\n' % (tree, tree, handler))
        f.write('rwcommunity public 127.0.0.1 -V ups\n')
    env = dict(os.environ, SNMP_PERSISTENT_DIR=work, MIBS='')
    os.execvpe('snmpd', ['snmpd', '-f', '-C', '-c', conf, '-Lf', os.path.join(work, 'snmpd.log'),
                         '-p', os.path.join(work, 'snmpd.pid')], env)


if __name__ == '__main__':
    if sys.argv[1] == 'serve':
        serve(sys.argv[2])
    else:
        run(*sys.argv[2:5])
