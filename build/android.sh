#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin in "initialize"):
# 1. unpacks each AAR that Maven copied to target/aar (target/test-aar for test libraries) into target/aars/<name>/
#    and adds its classes to target/classes (target/test-classes): Maven puts no AAR on a class path;
# 2. one aapt run over src/main/res and every AAR's res/: R.java for the app, for com.ukrainetv.app and for each
#    library package (same ids), and target/resources.ap_, the compiled resources Robolectric reads;
#    the Roboto fonts are copied into src/main/assets first.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unpack() {
  mkdir -p "$2"
  for aar in "$target/$1"/*.aar; do
    [ -e "$aar" ] || continue
    out="$target/aars/$(basename "$aar" .aar)"
    [ "$out" -nt "$aar" ] && continue
    rm -rf "$out" && mkdir -p "$out"
    (cd "$out" && jar xf "$aar")
    for j in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$j")
    done
    touch "$out"
  done
}
unpack aar "$target/classes"
unpack test-aar "$target/test-classes"

args=(-S "$root/src/main/res")
packages=com.ukrainetv.app
for res in "$target"/aars/*/res; do
  [ -n "$(ls -A "$res")" ] || continue
  args+=(-S "$res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$res")/AndroidManifest.xml" | head -1)
done
# The fonts OllTvApplication installs through FontsOverride: copies of Debian's fonts-roboto-unhinted.
fonts=${ROBOTO_FONTS:-/usr/share/fonts/truetype/roboto/unhinted/RobotoTTF}
mkdir -p "$root/src/main/assets"
for font in Roboto-Regular.ttf Roboto-Medium.ttf; do
  [ "$root/src/main/assets/$font" -nt "$fonts/$font" ] || cp "$fonts/$font" "$root/src/main/assets/$font"
done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
