#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (classes into the class folders) and builds R.java and
# the resources .ap_ (with the assets) with Debian's aapt 1; writes the test_config.properties
# Robolectric reads. Skipped when no input is newer than its stamp.
set -euo pipefail
T=target
X=$T/aar-x
FW=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/android-resources.stamp
if [ -f "$STAMP" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/aars build -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
    exit 0
fi
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $X
packages=()
res=()
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ $scope = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
        d=$X/$name
        rm -rf "$d" && mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            # exit 1 is unzip's warning (an empty classes.jar, as bugly's)
            [ -e "$jar" ] && { unzip -qqo "$jar" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 1 ]; }
        done
        [ $scope = test ] && continue
        if [ -d "$d/res" ]; then
            # aapt 1 reads aapt2-era res only after these rewrites (android:lStar is newer than its framework)
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
            find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
            find "$d/res" -name '*.xml' -exec sed -i -E -e 's#<attr name="android:lStar"/>##g' -e 's# android:lStar="[^"]*"##g' {} +
            res+=(-S "$d/res")
        fi
        if [ -s "$d/R.txt" ]; then
            packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
packages+=(httploglib.lib butterknife)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I $FW \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.nordero.woniu
EOF
touch "$STAMP"
