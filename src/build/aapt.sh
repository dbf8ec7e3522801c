#!/bin/bash
# Unpack the compile-scope AARs (copied by maven-dependency-plugin into $out/aar-files),
# put their classes into target/classes, and compile app, stubs/ and AAR resources into one
# resource apk with R.java for the app package and every library package.
# usage: aapt.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; out=$2; fw=$3
gen=$out/generated-sources/aapt
mkdir -p "$gen" "$out/classes"
args=(-S "$base/src/main/res" -S "$base/stubs/res")
pkgs=()
for aar in "$out"/aar-files/*.aar; do
  d=$out/aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out/classes" && jar xf "$j" && rm -rf META-INF)
  done
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [[ " ${pkgs[*]-} " != *" $pkg "* ]] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
exec aapt package -f -m --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$fw" -F "$out/resources.ap_"
