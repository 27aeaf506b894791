#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into
# target/classes or target/test-classes), then has aapt build R.java and target/resources.ap_
# from the app's resources and theirs.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  classes=$t/classes; [ $kind = test ] && classes=$t/test-classes
  mkdir -p "$classes"
  for aar in "$t"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ $kind = main ]; then
      [ -n "$(ls -A "$dir"/res 2>/dev/null)" ] && res+=(-S "$dir"/res)
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"/AndroidManifest.xml | head -1)")
    fi
  done
done
mkdir -p $t/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
