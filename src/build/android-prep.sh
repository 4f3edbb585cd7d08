#!/bin/bash
# Android build step for a plain Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in generate-sources, right after maven-dependency-plugin
# (copy-dependencies, includeTypes=aar) has copied every AAR to
# target/aars/<scope>/<groupId>.<artifactId>.aar.
#
#  1. unpacks each AAR into target/aars/x/<name>/
#  2. extracts its classes.jar (and libs/*.jar) into target/classes (compile scope) or
#     target/test-classes (test scope: androidx.test:monitor etc. that Robolectric needs),
#     so javac and surefire see them without any class path configuration
#  3. runs Debian's aapt once over the app's res + every compile-scope AAR's res and writes
#     R.java for the app package, for EXTRA_PACKAGES and for every AAR package into
#     target/generated-sources/r (exec-maven-plugin adds it as a source root), plus the
#     resource APK target/resources.ap_ that Robolectric loads
#  4. writes com/android/tools/test_config.properties (what the Android Gradle plugin would
#     write) into target/test-classes so Robolectric finds the manifest and the resource APK
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
APP_PACKAGE=com.cyneren.wfx              # the manifest's package, i.e. the app's R (for Robolectric)
EXTRA_PACKAGES=(com.ralnebex.redpacket)  # own packages that need an R with the same ids
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip if present (fast), else the JDK's jar tool
extract() {  # extract ZIP DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

GEN="$TARGET/generated-sources/r"
X="$TARGET/aars/x"
rm -rf "$GEN" "$X"
mkdir -p "$GEN" "$X" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
pkgs=("${EXTRA_PACKAGES[@]}")

for scope_dir in "$TARGET"/aars/*/; do
  scope=$(basename "$scope_dir")
  [ "$scope" = x ] && continue
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    d="$X/$(basename "$aar" .aar)"
    extract "$aar" "$d"
    if [ "$scope" = test ]; then out="$TARGET/test-classes"; else out="$TARGET/classes"; fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$out"; fi
    done
    [ "$scope" = test ] && continue
    has_res=false
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then has_res=true; res_args+=(-S "$d/res"); fi
    # library code reads the fields of its own R class at run time (they were not final
    # when it was compiled), so each library package with resources needs an R
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && { $has_res || [ -s "$d/R.txt" ]; }; then pkgs+=("$pkg"); fi
  done
done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

log="$TARGET/aapt.log"
if ! aapt package -f -m --auto-add-overlay \
      -M "$MANIFEST" \
      -S "$BASEDIR/src/main/res" "${res_args[@]}" \
      "${asset_args[@]}" \
      -I "$FRAMEWORK_RES" \
      -J "$GEN" \
      --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
      -F "$TARGET/resources.ap_" >"$log" 2>&1; then
  cat "$log" >&2
  exit 1
fi

# aapt writes Manifest.java for the declared permission; the app's sources hold that class already
rm -f "$GEN/${APP_PACKAGE//.//}/Manifest.java"

cfg="$TARGET/test-classes/com/android/tools"
mkdir -p "$cfg"
cat >"$cfg/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
