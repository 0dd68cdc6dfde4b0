#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: R for the app and each library, and the resource
# apk that Robolectric loads. Maven does not read AARs, so their classes go onto the class paths.
set -euo pipefail
shopt -s nullglob
base=$1
target=$2
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=()
packages=()
# Unpacks each AAR of a folder and its classes.jar into the class folder given.
unpack() {
    for file in "$target/aar/$1"/*.aar; do
        aar=${file%.aar}
        rm -rf "$aar" && mkdir -p "$aar"
        (cd "$aar" && jar xf "$file")
        [ -f "$aar/classes.jar" ] && (cd "$target/$2" && jar xf "$aar/classes.jar")
        if [ "$1" = main ]; then
            [ -d "$aar/res" ] && res+=(-S "$aar/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack main classes
unpack test test-classes
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.priledor.layout
PROPS
