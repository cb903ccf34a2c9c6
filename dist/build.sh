#!/usr/bin/env bash
# Lays out in target/dist the distribution the installer reads: the cfg and lib files of the
# service home (target/home), the program's jar lib/em.jar (target/classes), the native stand-ins
# (target/native) and the files of dist/ (install/install.cfg, install/StartUp.template,
# bin/jvmShell, LICENSE.TXT, README.TXT). Runs after the home and the stand-ins are built.
# Usage: bash dist/build.sh
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/dist
rm -rf "$out"
mkdir -p "$out/lib"
cp -R target/home/cfg target/home/lib "$out/"
cp -R dist/bin dist/install dist/LICENSE.TXT dist/README.TXT "$out/"
cp target/native/*.so "$out/lib/"
jar cf "$out/lib/em.jar" -C target/classes .
# The lib and cfgs groups of install.cfg list the files laid out here.
list() { ls "$out/$1" | paste -sd, - | sed 's/,/, /g'; }
sed -i -e "s/^lib.files=.*/lib.files=$(list lib)/" -e "s/^cfgs.files=.*/cfgs.files=$(list cfg)/" \
  "$out/install/install.cfg"
echo "built $out"
