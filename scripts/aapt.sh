#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files: its classes go to target/classes, its
# res/ into the aapt run. Then makes R.java for com.elraren.beishe and for each unpacked AAR's package, packs the resources into
# target/resources.ap_ and writes the test_config.properties through which Robolectric finds them.
set -eu
cd "$(dirname "$0")/.."
out=${1:-target}
for f in "$out"/aar-files/*.aar; do
  d="$out/aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true
    done
  fi
done
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aars/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && [ -d "$aar/res" ] && pkgs+=("$p")
done
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_"
top=$(pwd)
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$(cd "$out" && pwd)/resources.ap_
android_custom_package=com.elraren.beishe
PROPS
