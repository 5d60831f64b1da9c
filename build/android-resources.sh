#!/usr/bin/env bash
# Unpacks the AAR libraries and builds the app's resources with Debian's aapt (v1).
#   android-resources.sh <build folder> main|test
#   main: AAR classes into <build>/classes, R sources into <build>/generated-sources/r,
#         resources and assets into <build>/resources.ap_
#   test: the test-scope AARs' classes into <build>/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
scope=$2
aars=$target/aars/$scope
out=$target/aars/$scope-unpacked
classes=$target/classes
[ "$scope" = test ] && classes=$target/test-classes
mkdir -p "$out" "$classes"

for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$out/$(basename "$aar" .aar)
  [ -d "$dir" ] && continue
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -n "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 can't read a few forms newer libraries use.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec \
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$dir/res" -name '*.xml' -path '*/values*' -exec \
      perl -0pi -e 's#(<declare-styleable.*?</declare-styleable>)#my $s=$1; $s=~s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; $s=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s#gse' {} +
    find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
[ "$scope" = test ] && exit 0

# The project keeps its own androidx.cardview.R, so aapt makes none for cardview.
res_args=() packages=(com.calvetec.adutils)
for dir in "$out"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  fi
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
