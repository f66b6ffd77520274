#!/bin/bash
# Called by exec-maven-plugin in generate-sources:  android-prepare.sh <basedir> <target dir>
#  1. unpack target/aar-files/X.aar -> target/aar/X/ ; its classes.jar (+ libs/*.jar) -> target/classes
#     unpack target/aar-test-files/X.aar classes -> target/test-classes
#  2. aapt (aapt1): app res + every AAR res -> R.java (app pkg + AAR pkgs + own sibling pkgs),
#     target/resources.ap_ (resources.arsc, compiled xml, assets) for Robolectric.
set -euo pipefail
BASE="$1"; TARGET="$2"
OWN_EXTRA="com.wy.ad_sdk com.android.base razerdp.library"   # sibling packages of our own code that use their own R

x() { # x <zip> <destdir>   (unzip if present, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unpack() { # unpack <aar-files dir> <aar dir> <classes dir>
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    local n; n="$(basename "$f" .aar)"
    rm -rf "$2/$n"; x "$f" "$2/$n"
    for j in "$2/$n/classes.jar" "$2/$n"/libs/*.jar; do
      if [ -f "$j" ]; then x "$j" "$3"; fi
    done
  done
}
unpack "$TARGET/aar-files" "$TARGET/aar" "$TARGET/classes"
# aapt1 fix-ups of AAR values written by newer tools:
#  <id name="x"/> (aapt2 shorthand, lifecycle/savedstate)         -> <item type="id" name="x"/>
#  <attr format=".." name="android:x"/> in a styleable (constraintlayout 2.1.x) -> no format
#    (aapt1: 'Attribute "android:x" has already been defined')
find "$TARGET/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -E -i \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
#  "@id/x" forward reference in a layout (material 1.4.0) -> "@+id/x"  (aapt1: 'No resource found')
find "$TARGET/aar" \( -path '*/res/layout*' -o -path '*/res/menu*' -o -path '*/res/xml*' \) -name '*.xml' -print0 \
  | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
unpack "$TARGET/aar-test-files" "$TARGET/aar-test" "$TARGET/test-classes"

args=(package -f -m --auto-add-overlay
      -M "$BASE/src/main/AndroidManifest.xml"
      -I /usr/share/android-framework-res/framework-res.apk
      -S "$BASE/src/main/res")
pkgs=($OWN_EXTRA)
for d in "$TARGET"/aar/*/; do
  d="${d%/}"
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # AAR with resources: its classes use <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
mkdir -p "$TARGET/generated-sources/r"
args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"
       -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_")
echo "aapt ${args[*]}" > "$TARGET/aapt-command.txt"
aapt "${args[@]}"
