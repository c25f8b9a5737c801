#!/usr/bin/env bash
# Unpacks each AAR (classes into target/classes) and runs aapt once to make R and target/res.apk.
set -e
cd "$(dirname "$0")/.."
T=target; mkdir -p $T/exploded $T/classes $T/generated-sources/r
args=(); pkgs=()
for aar in $T/aars/*.aar; do
    d=$T/exploded/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    [ -d "$d/res" ] && args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/res.apk
