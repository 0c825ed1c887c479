#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources.
# Inputs (env, set in pom.xml): BASEDIR TARGET FRAMEWORK_RES JAVA_HOME DEFAULT_URL
set -euo pipefail
cd "$BASEDIR"
AARS="$TARGET/aars"          # filled by maven-dependency-plugin:copy-dependencies
EXPLODED="$TARGET/aar"
CLASSES="$TARGET/classes"
GEN="$TARGET/generated-sources/r"
ASSETS="$TARGET/assets"
mkdir -p "$EXPLODED" "$CLASSES" "$GEN" "$ASSETS"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. explode each AAR, put its classes.jar (and libs/*.jar) into target/classes
res_args=()
pkgs=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$EXPLODED/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$CLASSES" -x 'META-INF/*'; fi
    done
    # What Debian's aapt (aapt1, linking against API 29) rejects in library resources:
    #  - aapt2's short form <id name="x"/>            -> <item type="id" name="x"/>
    #  - android:lStar (API 31) in core's ColorStateListItem styleable -> a local float attr android_lStar,
    #    so R.styleable.ColorStateListItem_android_lStar still exists for core's compiled code
    #  - android:lStar="..." attributes / <item name="android:lStar"> (API 31) -> dropped
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec \
        sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
                  -e '/<item name="android:lStar">/d' {} +
      find "$dir/res" -name '*.xml' -exec sed -i -E 's#[[:space:]]android:lStar="[^"]*"##g' {} +
    fi
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library whose R.txt is not empty has compiled code that reads <its package>.R: generate that R too
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 2. assets: the title font is a copy of a font from a Debian package (fonts-dejavu-core)
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$ASSETS/textFont11.TTF"

# 3. aapt: R.java for the app and (--extra-packages) for every library whose code reads its own R, all with
#    the same ids, plus the resource APK (binary manifest + resources.arsc + res + assets) for Robolectric.
#    The first -S wins; the library dirs are overlays (--auto-add-overlay adds what only they define).
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"
set +x

# 4. JNI library
mkdir -p "$TARGET/native"
gcc -shared -fPIC -O2 -Wall \
  -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -DDEFAULT_URL="\"$DEFAULT_URL\"" \
  -o "$TARGET/native/libokbye.so" src/main/c/okbye.c
