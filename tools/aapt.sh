#!/bin/bash
# Run from the project root (exec-maven-plugin, phase generate-sources).
# 1) unzips every main AAR's classes.jar into target/classes (so kotlinc, kapt and javac see them), test AARs into target/test-classes;
# 2) pins the given ids (tools/public_xml.py), then aapt (Debian's, Android 10) compiles src/main/res with every AAR's res against
#    framework-res.apk into R.java for the app and each AAR package, and the resource apk that Robolectric reads.
set -euo pipefail
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for kind in aars test-aars; do
  rm -rf $T/$kind; mkdir -p $T/$kind
  for a in $T/${kind%s}-files/*.aar; do [ -f "$a" ] && unzip -q -o "$a" -d "$T/$kind/$(basename "$a" .aar)"; done
done
for d in $T/aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x "META-INF/MANIFEST.MF" 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x "META-INF/MANIFEST.MF" 2>/dev/null || true; done
done
for d in $T/test-aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/test-classes -x "META-INF/MANIFEST.MF" 2>/dev/null || true
done
python3 tools/fix_aar_res.py $T/aars
python3 tools/public_xml.py .
RES=(-S src/main/res)
PKGS=()
for d in $T/aars/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
done
EXTRA=$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  -J $T/generated-sources/r --extra-packages "$EXTRA" \
  --min-sdk-version 21 --target-sdk-version 29 \
  -F $T/resources.ap_
# what Robolectric reads
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belnerel.express
P
