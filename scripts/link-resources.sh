#!/usr/bin/env bash
# Android part of the build: links the app's resources with the libraries' (the AARs copied to
# target/aar, unpacked there) by Debian's aapt into R.java and a resource package, puts each AAR's
# classes on the class path (target/classes), and tells Robolectric where the linked resources are.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$root/target}
aar=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk

res_dirs=(-S "$root/src/main/res")
packages=()
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    rm -rf "$dir" && unzip -qo "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' -d "$dir" 2>/dev/null || true
    if [ -d "$dir/res" ]; then
        # this aapt reads ids declared as <item type="id">, not the newer <id> tag
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
done

for file in "$target"/test-aar/*.aar; do
    unzip -p "$file" classes.jar > "$file.jar" && unzip -qo "$file.jar" -d "$target/test-aar-classes"
done

mkdir -p "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_dirs[@]}" -A "$root/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.box.blindbox
PROPS
