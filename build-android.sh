#!/bin/bash
# Run by Maven in generate-sources, after maven-dependency-plugin has copied the AARs into target/aar:
# puts each AAR's classes on the class path (test-scope ones on the test class path) and has Debian's
# aapt make R.java (for the app and each AAR with resources) and the resource package that Robolectric
# reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
res=() assets=() packages=()
for aar in $T/aar/*/*.aar; do
	dir=$T/aar-unpacked/$(basename "$aar" .aar)
	rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
	classes=$T/classes
	[ "$(basename "$(dirname "$aar")")" = test ] && classes=$T/test-classes
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
	done
	[ "$classes" = $T/test-classes ] && continue
	if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
		res+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
	[ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
	"${assets[@]}" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.danikula.push2droid
PROPERTIES
