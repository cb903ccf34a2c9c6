#!/usr/bin/env bash
# Builds the replacements for the native libraries LxSnmp and Lx232 (which can't be had) into
# target/native: JNI headers come from `javac -h` on the Java classes that declare the natives.
# Needs gcc and a JDK (Debian: gcc, openjdk-17-jdk-headless). Usage: bash stubs/build.sh
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -z "${JAVA_HOME:-}" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
tmp="$(mktemp -d)"
trap 'rm -rf "$tmp"' EXIT
src=src/main/java/com/alvibex/dpg
javac -nowarn -h "$tmp/h" -d "$tmp/classes" \
  "$src"/snmp/*.java "$src"/rs232/LxSerialPort.java "$src"/rs232/LxSerialInputStream.java \
  "$src"/rs232/LxSerialOutputStream.java "$src"/rs232/LxCommPortIdentifier.java "$src"/rs232/Lx*Exception.java \
  >"$tmp/javac.log" 2>&1 || { cat "$tmp/javac.log"; exit 1; }
out=target/native
mkdir -p "$out"
cflags=(-O2 -Wall -fPIC -shared -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -I"$tmp/h")
gcc "${cflags[@]}" -o "$out/libLxSnmp.so" stubs/LxSnmp.c -lpthread
gcc "${cflags[@]}" -o "$out/libLx232.so" stubs/Lx232.c
echo "built $out/libLxSnmp.so $out/libLx232.so"
