#!/bin/bash
# Puts the classes of the unpacked aars on the class path, makes the R classes of the app and of
# every aar with Debian's aapt (one merged table, final ids) and writes Robolectric's test config.
set -e
target="$1"
server="$2" # base address of the maker's server (the stand-in in stubs/ on this machine)
base="$(cd "$target/.." && pwd)"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

unjar() { # aar dir, destination
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && unzip -qo "$jar")
  done
  return 0
}
for scope in main test; do
  for aar in "$target"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  done
done
for dir in "$target"/aar/main/*/; do unjar "$dir" "$target/classes"; done
for dir in "$target"/aar/test/*/; do unjar "$dir" "$target/test-classes"; done

# The one setting of the server's address: every URL resource is built from it.
mkdir -p "$target/generated-res/values"
cat > "$target/generated-res/values/server.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="server_base_url" translatable="false">$server</string>
    <string name="vip_config_url" translatable="false">${server}pay/vip_config</string>
    <string name="ae_config_url" translatable="false">${server}ae/config</string>
</resources>
XML
res=(-S "$base/src/main/res" -S "$target/generated-res")
packages="com.android.OpenMtaSDK:com.android.OpenAdSDK:com.valsavia.xmb_ae:com.yfzy.sjspjj:com.ixlevel.doupai"
for dir in "$target"/aar/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$gen" -F "$target/resources.ap_" "${assets[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.x1.vrd
PROPS
