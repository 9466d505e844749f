#!/usr/bin/env bash
# Explode the AARs copied by maven-dependency-plugin, then run Debian's aapt as AGP would:
# app res first (first -S wins), every AAR's res, R.java for com.ralledor and for every AAR
# package whose R.txt is non-empty, and a binary resource APK (arsc, XML, assets) for Robolectric.
# Usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

JAR=${JAR:-jar}

# target/aars/{main,test}/<repository layout>/x.aar -> x/
while IFS= read -r aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
  fi
done < <(find "$OUT/aars" -name '*.aar' | sort)

args=(-S "$BASE/src/main/res")
pkgs=()
# main (non-test) AARs only; sorted for a stable order
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done < <(find "$OUT/aars/main" -name AndroidManifest.xml | sort)

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
# the source tree holds its own com.ralledor.Manifest (the permission names)
rm -f "$OUT/generated-sources/r/com/ralledor/Manifest.java"
