#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the support library's AARs on the class
# paths and makes R and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

jar_into() { # unzip's 11: the jar holds nothing but META-INF
  unzip -qo "$1" -d "$2" -x 'META-INF/*' || [ $? = 11 ]
}

unpack() { # $1 aar, $2 folder its classes go to
  local d="$T/aar/x/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && jar_into "$j" "$2"
  done
  return 0
}

res_args=(-S src/main/res)
packages=()
for a in "$T"/aar/compile/*.aar; do
  unpack "$a" "$T/classes"
  d="$T/aar/x/$(basename "$a" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for a in "$T"/aar/test/*.aar; do
  [ -f "$a" ] && unpack "$a" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
