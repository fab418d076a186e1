#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by exec-maven-plugin in phase initialize,
# after tools/aar-classpath.groovy has unpacked the AARs (listed in $BUILD_DIR/aars.txt) and
# merged their manifests into the app's ($BUILD_DIR/manifest/AndroidManifest.xml).
#
#  1. run aapt (Debian's aapt, v1) over src/main/res plus every AAR's res/ (app first: aapt
#     lets the first -S win), linking against Debian's framework-res.apk, to write
#       - R.java for the app package into $BUILD_DIR/generated-sources/r
#       - R.java for every AAR package, from the AAR's R.txt and the app's ids (as AGP does)
#       - the binary resource package $BUILD_DIR/android/resources.ap_ (+ R.txt), with the app's
#         assets and each asset pack's (<pack>/src/main/assets) under the pack's name
#  2. write com/android/tools/test_config.properties into $BUILD_DIR/test-classes,
#     which tells Robolectric (binary resources mode) where the manifest and the apk are.
#
# Inputs (environment): BASEDIR, BUILD_DIR, AAPT (default aapt),
#                       FRAMEWORK_RES (default /usr/share/android-framework-res/framework-res.apk)
set -euo pipefail
export LC_ALL=C

BASEDIR=${BASEDIR:?}
BUILD_DIR=${BUILD_DIR:?}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BUILD_DIR/manifest/AndroidManifest.xml   # merged by tools/aar-classpath.groovy
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets

command -v "$AAPT" >/dev/null || { echo "android-resources.sh: $AAPT not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources.sh: $FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

GEN=$BUILD_DIR/generated-sources/r
OUT=$BUILD_DIR/android
TEST_CLASSES=$BUILD_DIR/test-classes
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT/symbols" "$TEST_CLASSES/com/android/tools"
FRAMEWORK_ATTRS=$OUT/framework-attrs.txt   # the android:attr names that $FRAMEWORK_RES defines
"$AAPT" dump resources "$FRAMEWORK_RES" | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$FRAMEWORK_ATTRS"

# Libraries are built with aapt2 against recent SDKs; Debian's aapt is aapt v1 and links
# against an API 29 framework. patch_res_for_aapt1 rewrites the unpacked copies (never the
# sources) where aapt v1 would fail:
#  - <id name="x"/>                         -> <item type="id" name="x"/>
#  - <attr format="..." name="android:x"/> in a styleable: aapt1 takes the format as a second
#    definition of the framework attribute ("has already been defined"): drop the format
#  - <dimen name="x">30%</dimen>            -> <item type="dimen" format="fraction" ...>
#    ("Fraction types not allowed")
#  - layouts, menus, navigation graphs...: aapt1 does not resolve "@id/x" when "@+id/x" comes
#    further down the file: write every "@id/" as "@+id/" there
#  - res/*-v31 ... -v99 directories are dropped: they name framework resources of API 31+
#    (Material's dynamic colours, @android:color/system_*)
#  - framework attributes newer than API 29 (android:lStar in androidx.core >= 1.7)
patch_res_for_aapt1() {
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
    -e 's#<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find "$1" -name '*.xml' -type f -not -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  # framework attributes newer than API 29 (android:lStar...): in a <declare-styleable> the
  # attribute becomes an app attribute compat_android_X (the library's R field
  # Styleable_android_X is then given its index: see gen_library_r); a style item or an XML
  # attribute that sets it is dropped.
  local name
  for name in $(grep -rhoE 'android:[A-Za-z0-9_]+' "$1" --include='*.xml' | sed 's/^android://' | sort -u | comm -23 - "$FRAMEWORK_ATTRS"); do
    grep -rlE "android:$name\b" "$1" --include='*.xml' | while read -r f; do
      case "$f" in
        */values*/*) sed -i -E \
            -e "s#<attr name=\"android:$name\"[[:space:]]*/>#<attr name=\"compat_android_$name\" format=\"float|integer|boolean|color|dimension|fraction|string|reference\"/>#g" \
            -e "/<item name=\"android:$name\">/d" "$f" ;;
        *) sed -i -E "s#[[:space:]]android:$name=\"[^\"]*\"##g" "$f" ;;
      esac
    done
  done
}

# --- 1. the AARs, unpacked by tools/aar-classpath.groovy, in class-path order ----------------
mapfile -t AARS < <(sed '/^$/d' "$BUILD_DIR/aars.txt")
res_args=()
packages=()
for dir in "${AARS[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    patch_res_for_aapt1 "$dir/res"
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$pkg")
    cat "$dir/R.txt" >> "$OUT/symbols/$pkg.txt"
  fi
done

# --- 2. aapt ------------------------------------------------------------------------------
# aapt (v1) knows no 'navigation' resource type (aapt2 does): compile the app's navigation
# graphs as 'xml' resources (NavInflater reads any XML resource) and give the app's R class a
# 'navigation' class with the same ids, so that R.navigation.x and @navigation/x keep working.
APP_RES=$OUT/res
cp -r "$RES" "$APP_RES"
patch_res_for_aapt1 "$APP_RES"
nav_files=()
if [ -d "$APP_RES/navigation" ]; then
  mkdir -p "$APP_RES/xml"
  for f in "$APP_RES"/navigation/*.xml; do
    nav_files+=("$(basename "$f" .xml)")
    mv "$f" "$APP_RES/xml/"
  done
  rmdir "$APP_RES/navigation"
  grep -rl '@navigation/' "$APP_RES" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
# the app's assets, then each asset pack's (a project folder <pack>/src/main/assets) in a folder of the pack's
# name, from where the Play Asset Delivery stand-in (stubs/playcore) delivers it
APP_ASSETS=$OUT/assets
mkdir -p "$APP_ASSETS"
[ -d "$ASSETS" ] && cp -r "$ASSETS/." "$APP_ASSETS/"
for pack in "$BASEDIR"/*/src/main/assets; do
  if [ -d "$pack" ]; then pack=${pack#"$BASEDIR"/}; cp -r "$BASEDIR/$pack" "$APP_ASSETS/${pack%%/*}"; fi
done
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version 21 --target-sdk-version 35 \
  -M "$OUT/AndroidManifest.xml" \
  -S "$APP_RES" "${res_args[@]}" \
  -A "$APP_ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# R classes of the libraries, as AGP makes them: the symbols each AAR lists in its R.txt,
# with the ids that aapt gave them in the app ($OUT/R.txt). A symbol that no resource defines
# (some R.txt list a few stale ones) is left out, as AGP does; they go to $OUT/missing-symbols.txt.
gen_library_r() { # $1 package
  local out=$GEN/${1//.//}/R.java
  mkdir -p "$(dirname "$out")"
  sort -u "$OUT/symbols/$1.txt" | awk -v pkg="$1" '
    FNR == NR {
      key = $2 " " $3
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[key] = v } else { val[key] = $4 }
      next
    }
    {
      type = $2; name = $3; key = type " " name
      if (!(key in val) && type == "styleable" && name ~ /_android_/) {
        alt = name; sub(/_android_/, "_compat_android_", alt)
        if (("styleable " alt) in val) { val[key] = val["styleable " alt] }
      }
      if ($1 == "int[]") {
        if (!(key in arr)) { print pkg ": " $0 >> missing; next }
        line = "public static final int[] " name " = " arr[key] ";"
      } else {
        if (!(key in val)) { print pkg ": " $0 >> missing; next }
        line = "public static final int " name " = " val[key] ";"
      }
      if (!(type in body)) order[++n] = type
      body[type] = body[type] "        " line "\n"
    }
    END {
      print "package " pkg ";"
      print "public final class R {"
      print "    private R() {}"
      for (i = 1; i <= n; i++) {
        print "    public static final class " order[i] " {"
        printf "%s", body[order[i]]
        print "    }"
      }
      print "}"
    }' missing="$OUT/missing-symbols.txt" "$OUT/R.txt" - > "$out"
}
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  gen_library_r "$pkg"
done

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
if [ ${#nav_files[@]} -gt 0 ]; then
  r_java=$GEN/${app_pkg//.//}/R.java
  {
    echo "    public static final class navigation {"
    for n in "${nav_files[@]}"; do
      echo "        public static final int $n = xml.$n;"
    done
    echo "    }"
    echo "}"
  } > "$OUT/R-navigation.txt"
  # replace the closing brace of class R by the navigation class + brace
  sed -i '$ d' "$r_java"
  cat "$OUT/R-navigation.txt" >> "$r_java"
fi

# --- 3. BuildConfig of the app package (BASE_URL: the backend, a Maven property) ------------
mkdir -p "$GEN/${app_pkg//.//}"
cat > "$GEN/${app_pkg//.//}/BuildConfig.java" <<EOF
package $app_pkg;
public final class BuildConfig {
    private BuildConfig() {}
    public static final String BASE_URL = "${BASE_URL:?}";
}
EOF

# --- 4. Robolectric's test_config.properties ----------------------------------------------
# (Robolectric 4.18 reads these three keys; android_merged_resources/_assets are for its
#  legacy resources mode, not used here)
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-resources.sh: resources of $app_pkg + $(( ${#res_args[@]} / 2 )) AARs in $OUT/resources.ap_; R for $app_pkg + $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) library packages"
