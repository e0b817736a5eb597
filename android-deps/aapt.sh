#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and each unpacked library's resources. It writes
# R.java for the app and for every library package into $3, and the resource APK (with the
# assets) to $4.  Usage: aapt.sh <src/main> <unpacked aar dir> <gen dir> <apk>
set -e
main=$1; aars=$2; gen=$3; apk=$4
res=(); pkgs=()
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  case "$d" in */monitor-*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"
