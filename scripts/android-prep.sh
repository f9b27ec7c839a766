#!/usr/bin/env bash
# Run by Maven at generate-sources (exec-maven-plugin), after maven-dependency-plugin wrote
# target/aar/main-aars.txt and target/aar/test-aars.txt (':'-separated AAR files, Maven order).
#  1. unpack every AAR into target/aar/<name>/ ; its classes.jar (+ libs/*.jar) into
#     target/classes (main AARs) or target/test-classes (test-only AARs), which are on every
#     class path Maven builds (kotlinc, javac, surefire, exec)
#  2. aapt: R.java for the manifest package, the extra packages and every AAR's package, all with
#     the same ids, plus the resource apk (target/app-resources.ap_) holding those resources
#  3. Robolectric's com/android/tools/test_config.properties pointing at manifest + resource apk
#  4. (only when given an android-all jar) target/android-all-kotlin.jar: android-all without
#     META-INF/*.kotlin_module, for kotlinc 1.7 (not used by this Kotlin 2.2 variant)
# usage: android-prep.sh <basedir> <build dir> <extra R packages, ':'-separated> <android-all jar>
set -euo pipefail
BASEDIR=$1
TARGET=$2
EXTRA=${3:-}
ANDROID_ALL=${4:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/app-resources.ap_

mkdir -p "$AAR_DIR" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

split() { [ -f "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN_AARS < <(split "$AAR_DIR/main-aars.txt")
mapfile -t TEST_AARS < <(split "$AAR_DIR/test-aars.txt")

RES_CHANGED=0
LIB_RES=()   # -S order: libraries in Maven's order (dependents before their dependencies)
LIB_PKGS=()
LIB_DIRS=()

unpack() {   # <aar file> <classes destination>
  local aar=$1 dest=$2 name dir mark
  name=$(basename "$aar" .aar)
  dir=$AAR_DIR/$name
  mark=$dest/META-INF/aar-unpacked/$name
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # resources qualified for a newer API than the framework we link against (29) cannot link
    # against it: drop them (the app then behaves as built for API 29 on every SDK)
    [ -d "$dir/res" ] && find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
        -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    touch "$dir/.stamp"
    RES_CHANGED=1
  fi
  if [ ! -f "$mark" ] || [ "$dir/.stamp" -nt "$mark" ]; then   # target/classes may be fresh
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    rm -rf "$dest"/META-INF/MANIFEST.MF "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA "$dest"/META-INF/versions
    mkdir -p "$(dirname "$mark")"; touch "$mark"
  fi
}

for aar in "${MAIN_AARS[@]}"; do
  unpack "$aar" "$TARGET/classes"
  d=$AAR_DIR/$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the old support library (which Glide 3 looks for) brings its classes only: its resources
  # stand under the same names in AndroidX
  case "$aar" in */com/android/support/*|*/android/arch/*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then LIB_RES+=(-S "$d/res"); fi
  [ -n "$pkg" ] && { LIB_PKGS+=("$pkg"); LIB_DIRS+=("$d"); }
done
for aar in "${TEST_AARS[@]}"; do
  printf '%s\n' "${MAIN_AARS[@]}" | grep -qxF "$aar" && continue
  unpack "$aar" "$TARGET/test-classes"
done


# make the AARs' res/ acceptable to aapt 1 + the API 29 framework (see scripts/ResCompat.java)
TOOL=$AAR_DIR/tool
if [ ! -f "$TOOL/ResCompat.class" ] || [ "$BASEDIR/scripts/ResCompat.java" -nt "$TOOL/ResCompat.class" ]; then
  mkdir -p "$TOOL"; javac -nowarn -d "$TOOL" "$BASEDIR/scripts/ResCompat.java"; RES_CHANGED=1
fi
if [ ! -s "$AAR_DIR/framework-attrs.txt" ]; then
  "$AAPT" dump resources "$FRAMEWORK_RES" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' \
    | sort -u > "$AAR_DIR/framework-attrs.txt"
fi
if [ "$RES_CHANGED" = 1 ] || [ ! -f "$AAR_DIR/aliases.txt" ]; then
  LIB_RES_DIRS=(); for ((i = 1; i < ${#LIB_RES[@]}; i += 2)); do LIB_RES_DIRS+=("${LIB_RES[i]}"); done
  java -cp "$TOOL" ResCompat fix "$AAR_DIR/framework-attrs.txt" "$AAR_DIR/aliases.txt" "${LIB_RES_DIRS[@]}"
fi

# extra packages: the applicationId's R and one R per library package (same ids)
PKGS=$( { tr ':' '\n' <<<"$EXTRA"; printf '%s\n' "${LIB_PKGS[@]}"; } | grep -v '^$' | awk '!seen[$0]++' | paste -sd: )

ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$RES" "${LIB_RES[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$PKGS" \
  -J "$GEN" -F "$APK"

java -cp "$TOOL" ResCompat patch-r "$AAR_DIR/aliases.txt" "$GEN"
# library R classes: only the symbols of each AAR's R.txt (app and extra packages keep all)
TRIM=(); for i in "${!LIB_PKGS[@]}"; do
  [ -f "${LIB_DIRS[i]}/R.txt" ] && ! grep -qxF "${LIB_PKGS[i]}" <(tr ':' '\n' <<<"$EXTRA") && TRIM+=("${LIB_PKGS[i]}=${LIB_DIRS[i]}/R.txt")
done
java -cp "$TOOL" ResCompat trim-r "$GEN" "${TRIM[@]}"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_merged_assets=$ASSETS
EOF
if [ -n "$ANDROID_ALL" ] && { [ ! -f "$TARGET/android-all-kotlin.jar" ] || [ "$ANDROID_ALL" -nt "$TARGET/android-all-kotlin.jar" ]; }; then
  cp "$ANDROID_ALL" "$TARGET/android-all-kotlin.jar.tmp"
  zip -q -d "$TARGET/android-all-kotlin.jar.tmp" 'META-INF/*.kotlin_module' || [ $? -eq 12 ]  # 12: nothing to do
  mv "$TARGET/android-all-kotlin.jar.tmp" "$TARGET/android-all-kotlin.jar"
fi
echo "[android-prep] ${#MAIN_AARS[@]} main AARs, $(( ${#TEST_AARS[@]} - ${#MAIN_AARS[@]} )) test-only; R for $(tr ':' '\n' <<<"$PKGS" | wc -l) extra packages"
