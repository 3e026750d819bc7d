#!/usr/bin/env bash
# Unpacks each AAR in <target>/aars into <target>/aar/<name>/ and the classes of its classes.jar
# (and libs/*.jar) into <target>/classes, so this module's jar carries them.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$target/classes" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
  done
done
