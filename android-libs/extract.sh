#!/usr/bin/env bash
# Takes the classes (classes.jar, libs/*.jar) and resources out of the AARs that android-libs copied,
# then links the app's resources with those of the libraries with Debian's aapt against Android's
# framework-res.apk. It writes:
#   jars/NAME.jar, jars/NAME-libs/*.jar   the classes the app compiles against
#   r-src/                                the R classes: one per package that the app's code reads R from,
#                                         and one per library with the library's own symbols
#   resources.ap_                         the linked resources and manifest, for Robolectric
#   test-config/com/android/tools/test_config.properties, which tells Robolectric where they are
set -euo pipefail
out=$(cd "$1" && pwd)
root=$(cd "$2" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/jars" "$out/lib" "$out/r-src" "$out/test-config" "$out/aapt"
mkdir -p "$out/jars" "$out/lib" "$out/r-src" "$out/aapt" "$out/test-config/com/android/tools"

resdirs=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/lib/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    cp "$dir/classes.jar" "$out/jars/$name.jar"
  else
    (cd "$dir" && mkdir -p empty && zip -q -r "$out/jars/$name.jar" empty)
  fi
  if ls "$dir"/libs/*.jar >/dev/null 2>&1; then
    mkdir -p "$out/jars/$name-libs"
    cp "$dir"/libs/*.jar "$out/jars/$name-libs/"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=("$dir/res")
  fi
done

/usr/bin/python3 "$root/android-libs/link_resources.py" "$out" "$root" "$framework" "${resdirs[@]}"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$out/aapt/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=app
PROPS
