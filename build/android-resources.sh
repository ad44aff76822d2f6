#!/usr/bin/env bash
# Makes the Android parts that Maven cannot: unpacks the androidx aar files copied to
# target/aars (their classes go to target/classes; those only the tests use, from target/test-aars,
# go to target/test-classes), runs aapt over the app's resources and
# theirs to write R.java for the app and each library package, and points Robolectric at the
# packaged resources. Arguments: the build folder and the framework-res.apk to compile against.
set -euo pipefail
target=$1
framework=$2
gen=$target/generated-sources/r
unpacked=$target/aars-unpacked
mkdir -p "$gen" "$unpacked" "$target/classes"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > "$target/test-aar-classes.jar"
    mkdir -p "$target/test-classes"
    unzip -q -o "$target/test-aar-classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/drivermachine.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/drivermachine.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=br.com.obmebex.passenger.drivermachine
PROPS
