#!/usr/bin/env bash
# Does the Android part of the build that Maven has no plugin for, run by the pom in
# generate-sources: unpacks the AARs that the dependency plugin copied to target/aars, puts their
# classes on the class paths, compiles all resources with aapt into target/resources.ap_ and the
# library R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res=()
for scope in main test; do
  classes=$T/classes
  [ $scope = test ] && classes=$T/test-classes
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    # The test scope holds the main AARs too: only the test-only ones are taken from it.
    [ $scope = test ] && [ -e "$T/aars/main/$(basename "$aar")" ] && continue
    dir=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -n "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects the short <id name="x"/> form.
      { grep -rlZ '<id ' "$dir/res" || true; } | xargs -0r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g'
      res+=(-S "$dir/res")
    fi
  done
done

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  -J "$T/generated-sources/r" \
  --custom-package androidx.appcompat \
  --extra-packages androidx.appcompat.resources:androidx.core:androidx.recyclerview:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:com.github.clans.fab \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garnonor.animewallpaper
EOF
