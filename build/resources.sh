#!/usr/bin/env bash
# Called by Maven in generate-sources: puts the classes of every AAR onto the class path,
# makes R for the app and each library package with Debian's aapt, and writes the resource APK
# and the keys that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 folder of AARs, $2 where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar-x/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
        done
        # resource folders qualified above API 29 may name attributes the framework lacks
        find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' \
            -exec rm -rf {} + 2>/dev/null || true
    done
}
rm -rf $T/aar-x
unpack $T/aars $T/classes
unpack $T/aars-test $T/test-classes

res=(-S src/main/res)
packages=()
for dir in $T/aar-x/*/; do
    case "$(basename "$dir")" in *test*|*monitor*|*junit*|*espresso*) ;; *)
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
        fi
    esac
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" -J $T/generated-sources/aapt \
    --custom-package mx.jalriro.travelguidebase --extra-packages "$extra" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=mx.jalriro.travelguidebase
PROPS
