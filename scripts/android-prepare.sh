#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR into target/aar-files/{main,test}/.
#  1. unpacks each AAR into target/aar/<name>/ (main) or target/aar-test/<name>/ (test)
#  2. puts each main AAR's classes.jar (and libs/*.jar) into target/classes
#  3. runs aapt: R.java (app + every AAR package) into target/generated-sources/r,
#     compiled resources into target/resources.ap_ (read by Robolectric)
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
CLASSES="$TARGET/classes"
GEN="$TARGET/generated-sources/r"
mkdir -p "$CLASSES" "$GEN" "$TARGET/aar" "$TARGET/aar-test"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = aar file, $2 = destination dir
  rm -rf "$2"; mkdir -p "$2"; (cd "$2" && jar xf "$1")
}

# test AARs: only their classes.jar is needed (surefire additionalClasspathElements)
for f in "$TARGET"/aar-files/test/*.aar; do
  [ -e "$f" ] || continue
  unpack "$f" "$TARGET/aar-test/$(basename "$f" .aar)"
done

res_args=()
pkgs=()
for f in "$TARGET"/aar-files/main/*.aar; do
  [ -e "$f" ] || continue
  d="$TARGET/aar/$(basename "$f" .aar)"
  unpack "$f" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$CLASSES" && jar xf "$j")
  done
  # androidx AARs (pulled in by play-services 17) repeat the support libraries' attrs: classes only
  case "$(basename "$f")" in androidx.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# jar xf brings the libraries' META-INF along; drop it
rm -rf "$CLASSES/META-INF"

extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --custom-package com.BririVik "${extra[@]}" "${assets[@]}" \
  -F "$TARGET/resources.ap_"
# the project keeps its own com.BririVik.Manifest (the C2D_MESSAGE permission name): drop aapt's copy
rm -f "$GEN/com/BririVik/Manifest.java"
echo "android-prepare: R.java for app + ${#pkgs[@]} library packages (${pkgs[*]}); resources in $TARGET/resources.ap_"
