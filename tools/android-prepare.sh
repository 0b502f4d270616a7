#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path (main AARs in
# target/classes, test-only ones in target/test-classes), makes R for the app and every AAR with
# Debian's aapt, packs the resources and assets into target/resources.ap_, and writes the
# test_config.properties through which Robolectric finds the app without Gradle.
set -e
framework_res="$1"
cd "$(dirname "$0")/.."
base="$PWD"
target="$base/target"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
rm -rf "$target/aar/unpacked"

res_args=()
packages=()
unpack() { # $1 aar file, $2 classes dir
    local dir="$target/aar/unpacked/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
    if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Debian's aapt rejects <id name="x"/>: write it the older way
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ "$2" = "$target/classes" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

while IFS= read -r aar; do
    unpack "$aar" "$target/classes"
done < <(cd "$target/aar/main" && find "$PWD" -name '*.aar' | sort)
while IFS= read -r rel; do
    [ -f "$target/aar/main/$rel" ] || unpack "$target/aar/all/$rel" "$target/test-classes"
done < <(cd "$target/aar/all" && find . -name '*.aar' | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework_res" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.base.wdtk
EOF
