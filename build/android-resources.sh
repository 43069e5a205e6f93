#!/usr/bin/env bash
# Android's part of the Maven build, run in generate-sources: unpacks the AARs that
# maven-dependency-plugin copied to target/aars (their classes go to target/classes), links the
# app's and the libraries' resources with Debian's aapt (R.java for com.syvitia, resources.ap_ for
# Robolectric), writes each library's R class from the app's final ids, and tells Robolectric
# where the manifest and resources are.
set -euo pipefail
framework_res=$1
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$target/classes" "$gen" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
libs=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes" >/dev/null
        done
        if [ -d "$dir/res" ]; then
            # aapt 1 rejects three things that newer AAPT accepts; mend them in the copy it reads.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's/<id name=/<item type="id" name=/g' \
                -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && libs+=("$dir")
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    "${assets[@]}" -I "$framework_res" -J "$gen" --output-text-symbols "$target" \
    -F "$target/resources.ap_"

python3 "$root/build/library-r.py" "$target/R.txt" "$gen" "${libs[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.syvitia
PROPS
