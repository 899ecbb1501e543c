#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes), rewrites Glide to androidx, and runs Debian's aapt to make R and
# target/resources.ap_ for the app and every AAR package. Run by Maven in phase initialize.
set -euo pipefail
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r
if [ ! -f $T/aar/.done ]; then
  for f in $T/aars/*.aar; do
    n=$(basename "$f" .aar); d=$T/aar/$n; mkdir -p "$d"
    unzip -qo "$f" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  done
  java -cp "$T/jetifier/*" build/Jetify.java $T/jetifier/glide-3.7.0.jar $T/aar/glide-androidx.jar
  unzip -qo $T/aar/glide-androidx.jar -x 'META-INF/*' -d $T/classes
  touch $T/aar/.done
fi
res=() pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
