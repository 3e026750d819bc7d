#!/usr/bin/env bash
# The app's resource step (generate-sources): runs Debian's aapt over src/main/res and the AARs' res/,
# pins the numbers that the first commit's R$*.java files give (public entries for the names that
# exist), writes R (and butterknife's R2, R under that name) for the manifest package and each package
# whose R the code names, the resource APK, and the test_config.properties that Robolectric reads.
# Usage: resources.sh <app module dir> <target dir>
set -euo pipefail
bash "$(dirname "$0")/stage-sources.sh" "$2" "${3:-}"
app=$(cd "$1" && pwd); target=$2; mkdir -p "$target"; target=$(cd "$target" && pwd)
root=$(cd "$app/.." && pwd)
src="$root/src/main"
aardir="$root/aars/target/aar"
gen="$target/generated-sources/r"; pinned="$target/generated-res"
rm -rf "$gen" "$pinned"; mkdir -p "$gen" "$pinned/values"

resdirs=("$src/res")
extra=(tv.caldelio.threeready.ui tv.caldelio.threeready.ui.claro tv.caldelio.threeready.data
       tv.caldelio.threeready.data.claro tv.caldelio.threeready.playerClaro com.bitmovin.player)
for d in "$aardir"/*/; do
  [ -d "$d/res" ] && resdirs+=("${d}res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra+=("$p")
  fi
done

python3 "$root/build/pin-ids.py" "$root/src/main/java" "$pinned/values" "${resdirs[@]}"

args=(package -f -m --auto-add-overlay --no-version-vectors -M "$src/AndroidManifest.xml"
      -S "$pinned")
for r in "${resdirs[@]}"; do args+=(-S "$r"); done
[ -d "$src/assets" ] && args+=(-A "$src/assets")
args+=(-I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
       --extra-packages "$(IFS=:; echo "${extra[*]}" | tr ' ' ':')")
aapt "${args[@]}"

for p in tv/caldelio/threeready/ui tv/caldelio/threeready/ui/claro; do
  sed -e 's/public final class R {/public final class R2 {/' "$gen/$p/R.java" > "$gen/$p/R2.java"
done

cfg="$target/generated-test-resources/com/android/tools"; mkdir -p "$cfg"
{
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_merged_manifest=$src/AndroidManifest.xml"
  echo "android_merged_assets=$src/assets"
  echo "android_custom_package=tv.caldelio.threeready"
} > "$cfg/test_config.properties"
