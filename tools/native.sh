#!/usr/bin/env bash
# Builds the native library that DrawController loads with System.loadLibrary("native-lib")
# (closeRoom and GetCenterLine) from src/main/c/native-lib.c into target/native/libnative-lib.so.
# Run from anywhere; JAVA_HOME is found from javac when it is not set.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -z "${JAVA_HOME:-}" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
out=${1:-target}
mkdir -p "$out/native"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/native/libnative-lib.so" src/main/c/native-lib.c -lm
