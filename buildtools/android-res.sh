#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin wrote target/aars.txt (':'-separated AAR paths).
#  1. unzips every AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar)
#     into target/classes, so javac, kotlinc and surefire all see them;
#  2. compiles the app's res/ plus every AAR's res/ with aapt v1 into
#     target/resources.ap_ and R.java for the app package and each AAR package;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$1; T=$2; ANDROID_JAR=$3
command -v aapt >/dev/null && [ -f "$ANDROID_JAR" ] || {
  echo "android-res.sh: needs Debian's aapt and $ANDROID_JAR: apt-get install aapt android-framework-res" >&2; exit 1; }
MANIFEST=$BASE/src/main/AndroidManifest.xml
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# aapt v1 (Android 10) rejects some things AAPT2 accepts; rewrite them in a copy:
#  - <id name="x"/> in values (AAPT2 writes it into AARs) -> <item type="id" name="x"/>
#  - format="..." on a framework attr (android:...) inside declare-styleable
#  - forward references "@id/x" to an id declared later in the same file -> "@+id/x"
fix_res() {
  find "$1" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e '/name="android:/s/ format="[^"]*"//' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# kapt keeps the stubs of sources that are gone: start them afresh
rm -rf "$T/kaptStubs"

# the app's own res/, copied so that fix_res does not touch the sources
rm -rf "$T/app-res"; cp -r "$BASE/src/main/res" "$T/app-res"; fix_res "$T/app-res"

resargs=(); pkgs=(); fresh=
IFS=: read -r -a aars < "$T/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  done_mark=$T/classes/META-INF/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -f "$done_mark" ] || [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
    done
    [ -d "$d/res" ] && fix_res "$d/res"
    touch "$d/.done"; mkdir -p "$(dirname "$done_mark")"; touch "$done_mark"; fresh=1
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

# Gradle's jetifier: old libraries (ARouter 1.5.2, SmartRefreshLayout 2.1.0, ...) still name
# android.support classes; rewrite them to androidx in the unpacked classes and in processors
[ -n "$fresh" ] && python3 "$BASE/buildtools/jetify.py" "$T/classes"
for j in "$T"/ap/*.jar; do
  case "$j" in *-androidx.jar) continue;; esac
  [ -f "$j" ] && python3 "$BASE/buildtools/jetify.py" "$j" "${j%.jar}-androidx.jar"
done
rm -f "$T/classes/module-info.class" "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA

extra=$(IFS=:; echo "${pkgs[*]:-}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=()   # assets are packed into the .ap_; Robolectric 4.18 reads them from there
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$ANDROID_JAR" \
  -S "$T/app-res" "${resargs[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-res: ${#aars[@]} AARs, ${#pkgs[@]} R packages"
