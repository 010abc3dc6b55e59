#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, res for aapt), then
# makes R for the app and its library package with Debian's aapt and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar && rm -rf $t/classes/META-INF/services
res=(-S src/main/res)
pkgs=com.talmelin.pixel.pllib
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/classes.jar" ]; then
    c=$d/classes && mkdir -p "$c" && unzip -qo "$d/classes.jar" -d "$c"
    # service files of several jars are appended, not overwritten: ACRA finds its parts through them
    if [ -d "$c/META-INF/services" ]; then
      mkdir -p $t/classes/META-INF/services
      for s in "$c"/META-INF/services/*; do cat "$s" >> $t/classes/META-INF/services/"$(basename "$s")"; echo >> $t/classes/META-INF/services/"$(basename "$s")"; done
      rm -r "$c/META-INF/services"
    fi
    cp -r "$c"/. $t/classes/
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$pkgs" -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talmelin.pixel.coloring3dfootball
P
