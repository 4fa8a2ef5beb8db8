#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and runs Debian's aapt: R for the app and
# every library package, and the resources file that Robolectric reads.
# Usage: build/aapt.sh <maven build directory>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars=$out/aars
rm -rf "$aars" "$out/generated-sources/r"
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=()
packages=()
unpack() { # <list file> <classes folder>
  local n=0 aar dir
  tr ":" "\n" <"$1" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); dir=$aars/$(basename "$2")-$n
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2"; fi
    done
    rm -rf "$2/META-INF"
    echo "$dir"
  done
}
mapfile -t main_dirs < <(unpack "$out/aar-compile.txt" "$out/classes")
# test-only AARs (androidx.test:monitor...) go to the test class path
grep -v -x -F -f <(tr ':' '\n' <"$out/aar-compile.txt") <(tr ':' '\n' <"$out/aar-test.txt") >"$out/aar-test-only.txt" || true
unpack "$out/aar-test-only.txt" "$out/test-classes" >/dev/null

for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.norrinix.norrinix3 --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat >"$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.norrinix.norrinix3
PROPS
