#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths, makes R with
# Debian's aapt from src/main/res and the AARs' resources, writes BuildConfig and Robolectric's test config.
set -euo pipefail
BASE="$1"; FW="$2"; T="$BASE/target"; X="$T/aar-x"; GEN="$T/generated-sources/r"
rm -rf "$X" "$GEN" "$T/classes" "$T/test-classes"
mkdir -p "$X/res" "$GEN" "$T/classes" "$T/test-classes"

resdirs=()
unpack() {  # $1 aar, $2 class output dir, $3 1 when its resources join aapt
  local name; name=$(basename "$1" .aar); local d="$X/$name"
  mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*'
  # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module; keep one per AAR
  [ -f "$d/classes.jar" ] && for m in $(unzip -Z1 "$d/classes.jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
    mkdir -p "$2/META-INF"; unzip -p "$d/classes.jar" "$m" > "$2/META-INF/$name.kotlin_module"; done
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
  if [ "$3" = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    local r="$X/res/$name"; cp -r "$d/res" "$r"
    find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$r")
  fi
  # ServiceLoader registrations (ACRA finds its collectors and report senders so); appended, as two AARs may name one service
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" 'META-INF/services/*' -d "$d/svc" 2>/dev/null || true
    for s in "$d"/svc/META-INF/services/*; do if [ -f "$s" ]; then mkdir -p "$2/META-INF/services"; cat "$s" >> "$2/META-INF/services/${s##*/}"; fi; done; fi
}
declare -A main
for a in "$T"/aars/main/*.aar; do [ -f "$a" ] || continue; main[$(basename "$a")]=1; unpack "$a" "$T/classes" 1; done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] || continue; [ -n "${main[$(basename "$a")]:-}" ] || unpack "$a" "$T/test-classes" 0; done

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "${RES_DIR:-$BASE/src/main/res}" "${resdirs[@]}" -A "$BASE/src/main/assets" -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"
python3 "$BASE/build/library_r.py" "$T/R.txt" "$X" "$GEN"

mkdir -p "$GEN/pl/mkonferencja/optometria"
cat > "$GEN/pl/mkonferencja/optometria/BuildConfig.java" <<JAVA
package pl.mkonferencja.optometria;

public final class BuildConfig {
  public static final String APPLICATION_ID = "pl.mkonferencja.optometria";
  public static final String VERSION_NAME = "1.28.3";
}
JAVA

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=pl.mkonferencja.optometria
PROPS
[ -x "$BASE/stubs/server/make-keys.sh" ] && bash "$BASE/stubs/server/make-keys.sh" "$T/stub-keys" || true
