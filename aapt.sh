#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their
# classes in target/classes, compiles the app's resources with theirs into R.java and a resources apk, and writes
# the file through which Robolectric finds that apk and the manifest.
set -e
t=target
res=(-S src/main/res)
packages=
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for aar in $t/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" --extra-packages "${packages%:}" \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.selvania.driver\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
