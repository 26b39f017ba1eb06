#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that Maven copied into target/aar, puts their
# classes on the class path, links the app's resources with theirs into R.java and target/app.ap_,
# and tells Robolectric's default resource mode where those are.
set -e
cd target
mkdir -p classes generated-sources/r test-classes/com/android/tools
res=() pkgs=()
for file in aar/*.aar; do
    aar=${file%.aar}
    mkdir -p "$aar" && (cd "$aar" && jar xf "../${file#aar/}")
    [ -f "$aar/classes.jar" ] && (cd classes && jar xf "../$aar/classes.jar")
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    pkgs+=($(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/app.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_merged_assets=$PWD/assets
android_custom_package=com.ralvizo.randomlypasswordgenerator
END
