#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars (their classes into $1/classes, a test AAR's into
# $1/test-classes), runs Debian's aapt over the manifest, res/ and the assets of main and test (the table is for the tests alone) (with the res of the AARs
# whose R must hold real ids), writes R from R.txt for the other AARs, and the file Robolectric
# reads to find the resources.
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
R=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$R"
APPT_AARS="core-1 glide-"   # AARs whose res go through aapt
res_args=() extra=()
for a in "$T"/aars/*.aar; do
    n=$(basename "$a" .aar); d=$T/aar/$n
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        out=$T/classes; case "$n" in monitor-*) out=$T/test-classes;; esac
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
        # aapt 1 does not know <id name="x"/> in values
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    through=no
    for p in $APPT_AARS; do case "$n" in $p*) through=yes;; esac; done
    if [ $through = yes ]; then
        res_args+=(-S "$d/res"); extra+=("$pkg")
    elif [ -s "$d/R.txt" ]; then
        f=$R/${pkg//.//}/R.java
        if [ ! -f "$f" ]; then
            mkdir -p "$(dirname "$f")"
            sort -k2,2 -s "$d/R.txt" | awk -v pkg="$pkg" '
                BEGIN { print "package " pkg ";\npublic final class R {" }
                { if ($2 != t) { if (t != "") print "    }"; t = $2; print "    public static final class " t " {" }
                  v = $4; for (i = 5; i <= NF; i++) v = v " " $i; gsub(/[{}]/, "", v)
                  if ($1 == "int[]") print "        public static final int[] " $3 " = {" v "};"
                  else print "        public static final int " $3 " = " v ";" }
                END { if (t != "") print "    }"; print "}" }' > "$f"
        fi
    fi
done
# Robolectric reads the assets of the app and of the tests from one folder
rm -rf "$T/test-assets" && mkdir -p "$T/test-assets"
for a in "$BASE/src/main/assets" "$BASE/src/test/assets"; do [ -d "$a" ] && cp -r "$a/." "$T/test-assets/"; done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res_args[@]}" \
    -A "$T/test-assets" -I /usr/share/android-framework-res/framework-res.apk -J "$R" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")"
mpkg=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/test-assets
android_resource_apk=$T/resources.ap_
android_custom_package=$mpkg
P
