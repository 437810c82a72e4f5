#!/bin/bash
# generate-sources step: aapt builds R and the resource package, and Robolectric is pointed at
# the resource package.
set -e
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
mkdir -p $GEN $T/test-classes/com/android/tools $T/aar
aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
{ echo "android_resource_apk=$(pwd)/$T/resources.ap_"; echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml"; } > $T/test-classes/com/android/tools/test_config.properties
if [ -f $T/aar/monitor.aar ] && [ ! -f $T/aar/monitor-classes.jar ]; then
    unzip -p $T/aar/monitor.aar classes.jar > $T/aar/monitor-classes.jar
fi
