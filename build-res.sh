#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks the AARs and the X5 jar into classes/,
# links the app's and the libraries' resources with Debian's aapt into R and resources.ap_,
# and tells Robolectric where they are.
set -e
base=$1
cd aar
pkgs=''; res=''
for f in *.aar; do
  d=${f%.aar}
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d ../classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res="$res -S $PWD/$d/res"; fi
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
cd ..
# Robolectric's own AARs (androidx.test) go on the test class path
for f in test-aar/*.aar; do unzip -qo "$f" classes.jar -d "${f%.aar}" && unzip -qo "${f%.aar}/classes.jar" -d test-classes -x 'META-INF/*'; done
# the jar's classes com/tencent/smtt/sdk/a and b clash with our packages of those names: compile without them
unzip -qo x5/tbssdk.jar -d classes -x 'META-INF/*' 'com/tencent/smtt/sdk/a.class' 'com/tencent/smtt/sdk/b.class'
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "renvevex.ccb.llbt.ccbpaylibrary$pkgs"
mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s/resources.ap_\nandroid_custom_package=com.lanvelia.gwdx\n' "$PWD" > test-classes/com/android/tools/test_config.properties
