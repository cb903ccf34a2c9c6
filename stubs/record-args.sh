#!/bin/sh
# Stand-in for /sbin/shutdown and /usr/bin/wall, bind-mounted over them only inside the private
# mount namespace of stubs/ns/bin/java: appends the name it was called by, its arguments and (for
# wall) its standard input to $LX_RECORD. It shuts nothing down and writes to no terminal.
rec=${LX_RECORD:-/tmp/lx-record.txt}
{
  echo "$0 $*"
  [ "$(basename "$0")" = wall ] && cat
} >> "$rec"
exit 0
