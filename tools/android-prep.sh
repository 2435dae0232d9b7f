#!/bin/bash
# Unpacks the AARs onto the class path and runs Debian's aapt: R classes for the app and its library
# packages, and the binary resource apk that Robolectric reads. Run by Maven in generate-sources.
set -e
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
EXPLODED="$TARGET/aar/exploded"
mkdir -p "$EXPLODED" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"

unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$EXPLODED/$name"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        for f in "$dir"/res/values*/*.xml; do
          [ -e "$f" ] || continue
          sed -E -i -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
            -e '/<attr name="android:lStar"\s*\/>/d' "$f"
        done
        # aapt v1 wants @+id for an id first named further down a layout
        for f in "$dir"/res/layout*/*.xml; do
          [ -e "$f" ] && sed -i 's#"@id/#"@+id/#g' "$f"
        done
      fi
      touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" || true
    done
  done
  rm -rf "$2/module-info.class" "$2/META-INF/versions"
}
unpack "$TARGET/aar/main" "$TARGET/classes"
for aar in "$TARGET/aar/test"/*.aar; do
  [ -e "$TARGET/aar/main/$(basename "$aar")" ] && rm -f "$aar"
done
unpack "$TARGET/aar/test" "$TARGET/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS="$EXTRA_R_PACKAGES"
for dir in "$EXPLODED"/*/; do
  name=$(basename "$dir")
  [ -e "$TARGET/aar/main/$name.aar" ] || continue
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" --extra-packages "${PKGS#:}" \
  -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_"
