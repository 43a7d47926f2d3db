#!/usr/bin/env bash
# Build step run by Maven in generate-sources. It puts the AARs' classes on the class paths and has
# Debian's aapt make R (for the app and the libraries whose classes read their own R) and
# target/resources.ap_ from src/main/res and the AARs' res.
set -euo pipefail
base=${1:-$(pwd)}
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

missing=""
command -v aapt >/dev/null || missing="$missing aapt"
command -v unzip >/dev/null || missing="$missing unzip"
[ -f "$framework" ] || missing="$missing android-framework-res"
if [ -n "$missing" ]; then
    apt-get update -qq && apt-get install -y -qq $missing
fi

# explode AAR_FOLDER CLASSES_FOLDER: unzips each AAR, and its classes.jar and libs/*.jar into the
# classes folder.
explode() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        out=$target/aar/$(basename "$aar" .aar)
        rm -rf "$out" && mkdir -p "$out" && unzip -qq -o "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*'
        done
    done
    return 0
}
explode "$target/aars" "$target/classes"
explode "$target/test-aars" "$target/test-classes"

# aapt v1 does not read three constructs of newer AARs.
res_args=()
packages=()
for aar in "$target"/aar/*; do
    [ -d "$aar/res" ] || continue
    find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$aar/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$aar/res")
    pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)
    case "$pkg" in androidx.cardview|androidx.coordinatorlayout) continue ;; esac
    # Only the packages whose R the library classes read get one.
    if grep -rqaF --include='*.class' "${pkg//.//}/R\$" "$target/classes"; then
        packages+=("$pkg")
    fi
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
