#!/usr/bin/env bash
# Unpacks each AAR (classes into the class folder) and runs Debian's aapt once for the app and every library's R;
# the assets are the app's own and the web libraries Maven unpacked into target/assets.
set -euo pipefail
target=$1; classes=$2; root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; mkdir -p "$aars" "$classes" "$target/generated-sources/r" "$target/assets"
cp -r "$root/src/main/assets/." "$target/assets/"
res=(); pkgs=()
for f in "$target"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$aars/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$p" in android.support.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}:com.velrarix:com.velrarix.weex:permission:com.lxj.xpopup")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" -A "$target/assets" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
