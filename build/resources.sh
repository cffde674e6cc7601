#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): usage resources.sh main|test CLASSES_DIR
# Unpacks every AAR that Maven copied to target/aars/<scope> and puts its classes into CLASSES_DIR;
# for main it also links the app's and the libraries' resources with Debian's aapt into
# target/weddingapp.ap_ (the resource apk Robolectric loads) and writes the R classes of every
# library package to target/generated-sources/r. The app's own R stays src/main/java/.../R.java.
set -euo pipefail
scope=$1 classes=$2
target=target
work=$target/aars/unpacked-$scope
rm -rf "$work"; mkdir -p "$work" "$classes"
res_args=() packages=()
for aar in "$target/aars/$scope"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$work/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x META-INF/MANIFEST.MF -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not know the <id name="…"/> shorthand.
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ "$scope" = main ] || exit 0

# android:lStar (API 31) is missing from Debian's API-29 framework-res.apk.
extra=$target/android-extra
mkdir -p "$extra/res/values"
cat > "$extra/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android" />
XML
cat > "$extra/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float" />
  <public type="attr" name="lStar" id="0x01010647" />
</resources>
XML
aapt package -f -x -M "$extra/AndroidManifest.xml" -S "$extra/res" -F "$extra.ap_"

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$extra.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -A src/main/assets -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/weddingapp.ap_"
# The app's R is the one in src/main/java.
rm -f "$gen/com/gartevel/weddingapp/R.java"
