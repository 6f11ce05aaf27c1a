#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes), links the
# app's resources with theirs through Debian's aapt into R classes and target/resources.ap_, and
# tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
out=target
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r

res_args=()
packages=(cn.jaldano.simpleblesdk cn.calvito.plugin.infrared com.jalbebex.jbsmartpro com.calvito.lskj_base)
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$base/$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then (cd $out/classes && jar xf "$base/$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf $out/classes/META-INF

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "$extra"

cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$out/resources.ap_
android_custom_package=cn.calvito.lskj
EOF
