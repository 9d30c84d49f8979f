#!/usr/bin/env bash
# Does the Android build steps that Maven has no plugin for: puts the classes of the AAR libraries
# on the class paths, merges the app's res/ and assets/ with the libraries' res/ through Debian's
# aapt (R classes in target/generated-sources/aapt, resources in target/resources.ap_), and writes
# the config that tells Robolectric where they are. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.norsarix.cryptocurrencies_brief
MANIFEST=src/main/AndroidManifest.xml

rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_aars=$(split "$T/aars.txt")
test_aars=$(split "$T/aars-test.txt")

unpack_classes() { # aar dir, destination
    if [ -f "$1/classes.jar" ]; then (cd "$2" && unzip -qo "$OLDPWD/$1/classes.jar"); fi
    for jar in "$1"/libs/*.jar; do [ -f "$jar" ] && (cd "$2" && unzip -qo "$OLDPWD/$jar"); done
    return 0
}

res_args=(-S src/main/res)
packages=()
extra_ids="$T/aar/extra-ids.txt"
: > "$extra_ids"
n=0
for aar in $test_aars; do
    n=$((n + 1))
    dir="$T/aar/$n-$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if ! grep -qxF "$aar" <<< "$main_aars"; then
        unpack_classes "$dir" "$T/test-classes"
        continue
    fi
    unpack_classes "$dir" "$T/classes"
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no aapt2-only syntax: rewrite it with the same meaning.
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g'
        # Forward references to ids the library declares with @+id.
        grep -rhoE '@\+id/[A-Za-z0-9_]+' "$dir/res" | sed 's#@+id/##' | sort -u \
            | sed 's#.*#<item type="id" name="&"/>#' >> "$extra_ids" || true
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$T/aar/extra/values"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'; sort -u "$extra_ids"; echo '</resources>'; } > "$T/aar/extra/values/ids.xml"
res_args+=(-S "$T/aar/extra")

target_sdk=$(sed -n 's/.*android:targetSdkVersion="\([0-9]*\)".*/\1/p' "$MANIFEST" | head -1)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" "${res_args[@]}" -A src/main/assets -I "$FRAMEWORK" \
    -J "$T/generated-sources/aapt" --extra-packages "$extra" \
    --min-sdk-version 21 --target-sdk-version "${target_sdk:-34}" -F "$T/resources.ap_"

# The committed R.java is the app's R class: each of its resources that exists must keep its id.
generated="$T/generated-sources/aapt/${APP_PACKAGE//.//}/R.java"
fields() { awk '/class [a-z]+ /{c=$0; sub(/.*class /,"",c); sub(/ .*/,"",c)} /static final int [A-Za-z0-9_]+ ?= ?0x/{l=$0; sub(/.*int /,"",l); gsub(/[ ;]/,"",l); sub(/=/," ",l); print c "." l}' "$1" | sort; }
moved=$(join <(fields "src/main/java/${APP_PACKAGE//.//}/R.java") <(fields "$generated") | awk '$2 != $3')
if [ -n "$moved" ]; then
    echo "Resources whose id differs from the committed R.java (pin them in res/values/public.xml):" >&2
    echo "$moved" >&2
    exit 1
fi
rm "$generated"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
