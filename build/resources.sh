#!/bin/bash
# generate-sources step: aapt builds R and the resource package, then the AppConfig2 holder
# classes (dxoptimizer.LayoutResources, ...) are written as aliases of every field of R, and
# Robolectric is pointed at the resource package.
set -e
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
mkdir -p $GEN/dxoptimizer $T/test-classes/com/android/tools $T/aar
aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
{ echo "android_resource_apk=$(pwd)/$T/resources.ap_"; echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml"; } > $T/test-classes/com/android/tools/test_config.properties
if [ -f $T/aar/monitor.aar ] && [ ! -f $T/aar/monitor-classes.jar ]; then
    unzip -p $T/aar/monitor.aar classes.jar > $T/aar/monitor-classes.jar
fi
R=$GEN/com/daldato/optimizer/channel/R.java
holder() { # holder class name, R inner class
    {
        echo "package dxoptimizer;"
        echo "import com.daldato.optimizer.channel.R;"
        echo "/** Generated from R.$2 by build/resources.sh. */"
        echo "public final class $1 {"
        awk -v c="$2" '
            $0 ~ "public static final class " c " " { inside = 1; next }
            inside && /^    }/ { inside = 0 }
            inside && /public static final int/ {
                line = $0; sub(/=.*/, "", line); n = split(line, w, " "); name = w[n]
                type = (line ~ /int\[\]/) ? "int[]" : "int"
                print "    public static final " type " " name " = R." c "." name ";"
            }' $R
        echo "}"
    } > $GEN/dxoptimizer/$1.java
}
holder LayoutResources layout
holder IdResources id
holder StringResources string
holder AppMgrSettings drawable
holder ReasonProvider array
holder DimenResources dimen
holder MiscResources dimen
holder AnimResources anim
holder StyleableResources styleable
