#!/usr/bin/env bash
# Links the folders and files that build/packages.txt (or the list given second) names, under
# src/main/java, into <target>/staged-src: the tree that javac and kotlinc compile. Its `stubs/<name>`
# lines pick the stand-ins (stubs/<name>/src/main/java) merged into <target>/staged-stubs; a list
# with no such line takes them all (stubs/backend is a module of its own). A `-path` line leaves
# that file out.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); out=$1/staged-src; list=${2:-$root/build/packages.txt}
rm -rf "$out"; mkdir -p "$out"
entries=$(grep -vE '^\s*(#|$)' "$list" | awk '{ print length($0) " " $0 }' | sort -n | cut -d' ' -f2-)
for path in $(grep -vE '^(stubs/|-)' <<<"$entries"); do
  [ -e "$out/$path" ] && continue
  mkdir -p "$out/$(dirname "$path")"
  ln -s "$root/src/main/java/$path" "$out/$path"
done
# each linked folder above a file left out becomes a folder of links
for path in $(grep '^-' <<<"$entries" | cut -c2-); do
  d=$out
  for part in ${path//\// }; do
    if [ -L "$d" ]; then t=$(readlink "$d"); rm "$d"; mkdir "$d"; ln -s "$t"/* "$d"/; fi
    d=$d/$part
  done
  rm -f "$d"
done
stubs=$1/staged-stubs; rm -rf "$stubs"; mkdir -p "$stubs"
picked=$(grep '^stubs/' <<<"$entries" || true)
[ -n "$picked" ] || picked=$(cd "$root" && ls -d stubs/*/ 2>/dev/null | sed 's|/$||')
for s in $picked; do
  [ "$s" = stubs/backend ] && continue
  [ -d "$root/$s/src/main/java" ] && cp -rs "$root/$s/src/main/java/." "$stubs/"
done
true
