#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into
# target/aars and target/test-aars, puts their classes on the class path (the test ones in
# target/test-libs, which surefire adds) and makes R with Debian's aapt for the app and every
# library package, plus the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/test-libs" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/generated-sources/r"

unpack() { # aar file, classes folder, unzip options
    local d="$t/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        # unzip says 11 when the exclusions leave nothing to take
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' "${@:3}" 2>/dev/null || [ $? = 11 ]; }
    done
    return 0
}

# Support 28 ships 28 classes that AndroidX ships too, with other bytes: the support ones win.
for a in "$t"/aars/*.aar; do
    case "$(basename "$a")" in androidx.*) ;; *) unpack "$a" "$t/classes" ;; esac
done
for a in "$t"/aars/androidx.*.aar; do
    [ -f "$a" ] && unpack "$a" "$t/classes" 'android/support/*' 'androidx/versionedparcelable/*' '*IconCompatParcelizer*'
done
for a in "$t"/test-aars/*.aar; do
    [ -f "$a" ] && unpack "$a" "$t/test-libs"
done

# The app's res first; AndroidX res clashes with support 28 and stays out.
args=(-S src/main/res)
packages=()
for d in "$t"/aar/*/; do
    case "$(basename "$d")" in androidx.*) ;; *) [ -d "$d/res" ] && args+=(-S "$d/res") ;; esac
    [ -f "$d/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${args[@]}" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
