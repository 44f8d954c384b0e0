#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR and apklib dependencies that copy-dependencies left in
# target/aar, puts their classes on the class path (target/classes, or target/test-classes for test-only ones),
# takes CirclePageIndicator from the viewpagerindicator apklib, and makes R and resources.ap_ with Debian's aapt.
set -euo pipefail
top=$(pwd)
t=$top/target
rm -rf "$t/aar/x" "$t/generated-sources/r" "$t/generated-sources/apklib"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/generated-sources/apklib/com/viewpagerindicator"
res=(-S "$top/src/main/res")
packages=()

unpack() { # archive, folder to unpack into, folder that gets its classes
    mkdir -p "$2" && (cd "$2" && jar xf "$1")
    for j in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$j" ] && (cd "$3" && jar xf "$j" && rm -rf META-INF)
    done
    return 0
}

for a in "$t"/aar/main/*.aar; do
    d=$t/aar/x/$(basename "$a" .aar)
    unpack "$a" "$d" "$t/classes"
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.core.R is src/main/java/androidx/core/R.java: aapt must not make it
    [ -s "$d/R.txt" ] && [ "$p" != androidx.core ] && packages+=("$p")
done

for a in "$t"/aar/test/*.aar; do
    [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" "$t/aar/x/test-$(basename "$a" .aar)" "$t/test-classes"
done

# viewpagerindicator: CirclePageIndicator and PageIndicator only, on androidx's ViewPager
v=$t/aar/x/viewpagerindicator
mkdir -p "$v" && (cd "$v" && jar xf "$t"/aar/main/library-*.apklib)
for f in CirclePageIndicator PageIndicator; do
    sed -e 's/android\.support\.v4\.view\.\(ViewPager\|PagerAdapter\)/androidx.viewpager.widget.\1/g' \
        -e 's/android\.support\.v4\.view\./androidx.core.view./g' \
        "$v/src/com/viewpagerindicator/$f.java" > "$t/generated-sources/apklib/com/viewpagerindicator/$f.java"
done
res+=(-S "$v/res")
packages+=(com.viewpagerindicator)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.altevel.sahana
EOF
