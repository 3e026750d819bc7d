#!/usr/bin/env bash
# Links the folders and files that build/packages.txt (or the list given second) names, under
# src/main/java, into <target>/staged-src: the tree that javac and kotlinc compile.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); out=$1/staged-src; list=${2:-$root/build/packages.txt}
rm -rf "$out"; mkdir -p "$out"
grep -vE '^\s*(#|$)' "$list" | while read -r path; do
  [ -e "$out/$path" ] && continue
  mkdir -p "$out/$(dirname "$path")"
  ln -s "$root/src/main/java/$path" "$out/$path"
done
# the stand-ins in stubs/*/src/main/java (stubs/backend is a module of its own), merged as links
stubs=$1/staged-stubs; rm -rf "$stubs"; mkdir -p "$stubs"
for d in "$root"/stubs/*/src/main/java; do
  case "$d" in "$root/stubs/backend/"*) continue ;; esac
  [ -d "$d" ] && cp -rs "$d/." "$stubs/"
done
true
