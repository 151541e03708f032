#!/usr/bin/env bash
# Run by Maven (generate-sources) with the framework-res.apk to build against. Maven puts no AAR on a
# class path, so each AAR in target/aars is unpacked, its classes go to target/classes (those of the
# tests' own AARs in target/test-aars to target/test-classes), and its res/ joins the app's in
# Debian's aapt. aapt writes the resource APK that Robolectric reads and the R.java of each AndroidX
# package (the app's own R is src/main/java/ru/cybezo/android/R.java). Robolectric finds all of it
# through test_config.properties.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/gen
mkdir -p $t/aar $t/gen $t/classes $t/test-classes/com/android/tools

classes() { # $1: AAR, $2: where its classes go
  if unzip -l "$1" classes.jar > /dev/null; then
    unzip -p "$1" classes.jar > $t/aar/classes.jar
    unzip -qo $t/aar/classes.jar -d "$2" -x 'META-INF/MANIFEST.MF'
  fi
}

res=()
pkgs=""
for a in $t/aars/*.aar; do
  classes "$a" $t/classes
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" 'res/*' AndroidManifest.xml -d "$d" 2> /dev/null || true
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for a in $t/test-aars/*.aar; do
  [ -f "$t/aars/$(basename "$a")" ] || classes "$a" $t/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$1" -J $t/gen -F $t/resources.ap_ --extra-packages "${pkgs#:}"
rm $t/gen/ru/cybezo/android/R.java

cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=ru.cybezo.android
END
