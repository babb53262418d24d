#!/bin/bash
# Maven puts no AAR on a class path: this unpacks each AAR listed in target/aars.txt into its own
# folder, adds its classes to target/classes, and runs aapt once over the app's and the AARs'
# resources to write R and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")"
target=$1
gen=$2
rm -rf "$target/aars"
mkdir -p "$target/aars" "$target/classes" "$gen"
res=()
packages=()
n=0
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    n=$((n + 1))
    dir="$target/aars/$n"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"
