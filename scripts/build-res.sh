#!/usr/bin/env bash
# Build step run by Maven at generate-sources (exec-maven-plugin), after the AARs are copied to
# target/aars: unpacks each AAR's classes into target/classes, links the app's and the libraries'
# resources with Debian's aapt into target/resources.apk (the apk Robolectric loads), and writes
# the libraries' R classes to target/generated-sources/r. The app's own R.java and
# androidx/recyclerview/R.java are hand-written; src/main/res/values/public.xml is generated here
# so that the table gives their ids.
set -euo pipefail
cd "$(dirname "$0")/.."

T=target
AAR=$T/aar
GEN=$T/generated-sources/r
PINS=$T/res-pins
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$AAR" "$GEN" "$PINS"
mkdir -p "$AAR" "$GEN" "$T/classes"

lib_res=()
packages=()
# material's resources go first: aapt takes the first definition it meets.
for aar in "$T"/aars/material-*.aar $(ls "$T"/aars/*.aar | grep -v '/material-'); do
  dir=$AAR/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 refuses two spellings that newer AARs use.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="dimension" name="(android:[^"]+)"\s*\/>/<attr name="\1"\/>/g' {} +
    lib_res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$pkg" != androidx.recyclerview ] && packages+=("$pkg")
  fi
done

java scripts/PublicXml.java "$PINS" \
  src/main/java/com/syreno/user/R.java src/main/java/androidx/recyclerview/R.java \
  -- src/main/res "$AAR"/*/res

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S "$PINS" -S src/main/res "${lib_res[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$T/resources-linked.apk"

# The hand-written R of the app is compiled, not aapt's.
rm -f "$GEN/com/syreno/user/R.java"

java scripts/SwapResTypes.java "$T/resources-linked.apk" "$T/resources.apk"
find "$GEN" -name R.java -exec sed -i -e 's/0x7f01/0x7fXX/g' -e 's/0x7f03/0x7f01/g' -e 's/0x7fXX/0x7f03/g' {} +
