#!/usr/bin/env bash
# Makes R.java and the resource package that Robolectric loads, with Debian's aapt:
# the app's res first, then every AAR's res (rewritten by fix_res.py for aapt v1).
# Also puts the AARs' classes on the class path by unpacking them into target/classes.
#   android-resources.sh TARGET_DIR FRAMEWORK_RES_APK   (TARGET_DIR/aar.list: the AARs, ':'-separated)
set -euo pipefail
target=$1 framework=$2
here=$(cd "$(dirname "$0")" && pwd) top=$(cd "$here/.." && pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
packages=(com.solmelia.shared com.example.shuftipro com.tapr)
res_dirs=()
IFS=: read -r -a aars < "$target/aar.list" || true
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar) dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -f "$dir.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && python3 "$here/class_version.py" "$jar" && unzip -q -o "$jar" -d "$target/classes" || true
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && python3 "$here/fix_res.py" "$dir/res" "$dir/fixed-res" >/dev/null
    touch "$dir.done"
  fi
  [ -d "$dir/fixed-res" ] && res_dirs+=(-S "$dir/fixed-res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$top/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/res.apk"
shopt -s nullglob
python3 "$here/fix_r.py" "$target/generated-sources/r" "$target"/aar/*/fixed-res-lstar.txt
