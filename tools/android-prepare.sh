#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after the dependency plugin
# wrote the AAR lists (target/aar-main.classpath, target/aar-test.classpath).
#
#  1. writes the source lists for kotlinc and javac: src/main/java and stubs/, less the files
#     that README.md lists under "Kept out of the build"
#  2. unpacks every AAR to target/aar/<group>_<artifact-version>/ and extracts its classes:
#     main AARs into target/classes, test-only AARs into target/test-classes; the classes of
#     SmartRefreshLayout go through tools/Jetify.java (support library -> androidx)
#  3. runs Debian's aapt over src/main/res (+ src/test/res) and the AARs' res/ dirs:
#     R.java for every package into target/generated-sources/aapt, and one resources apk per
#     program manifest (src/main/manifests/<program>/AndroidManifest.xml) -> target/<program>.ap_,
#     with its Robolectric test_config in target/robolectric/<program>/
#
# Environment (set by the pom): BASEDIR TARGET AAPT FRAMEWORK_RES EXTRA_PACKAGES M2_REPO
set -euo pipefail

BASEDIR=${BASEDIR:?}
TARGET=${TARGET:?}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}
M2_REPO=${M2_REPO:-$HOME/.m2/repository}
MANIFESTS=$BASEDIR/src/main/manifests
RES=$BASEDIR/src/main/res
TEST_RES=$BASEDIR/src/test/res
ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/aapt
AARDIR=$TARGET/aar

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# 1. source lists. The README's kept-out table holds paths relative to src/main/java in its
#    first column (`a/b/C.java`, `a/b/*` for one folder, `a/**` for a tree).
mkdir -p "$TARGET"
sed -n '/<!-- kept-out:begin -->/,/<!-- kept-out:end -->/p' "$BASEDIR/README.md" \
  | sed -n 's/^| `\([^`]*\)`.*/\1/p' \
  | sed -e 's/[.$]/\\&/g' -e 's/\*\*/@@/g' -e 's/\*/[^\/]*/g' -e 's/@@/.*/g' -e 's#^#^src/main/java/#' -e 's/$/$/' \
  > "$TARGET/kept-out.regex"
( cd "$BASEDIR" && find src/main/java stubs -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null | sort ) \
  | grep -v -E -f "$TARGET/kept-out.regex" | sed "s#^#$BASEDIR/#" > "$TARGET/sources.txt" || true
grep '\.java$' "$TARGET/sources.txt" > "$TARGET/sources-java.txt" || true  # + the R classes, below
rm -f "$TARGET/sources-kotlin.txt"
grep -q '\.kt$' "$TARGET/sources.txt" && { cat "$TARGET/sources.txt"; echo "$GEN"; } > "$TARGET/sources-kotlin.txt"
echo "sources in the build: $(wc -l < "$TARGET/sources.txt") ($(grep -c '\.kt$' "$TARGET/sources.txt" || true) Kotlin)"

unzip_to() { # zip dest [exclusions...]
  local zip=$1 dest=$2 rc=0; shift 2
  mkdir -p "$dest"
  unzip -qq -o "$zip" -d "$dest" "$@" >/dev/null 2>&1 || rc=$?
  # 11 = "nothing matched / an -x pattern matched nothing": fine
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $zip failed ($rc)" >&2; return 1; }
}

# aapt1 rejects things aapt2 accepts; patch the unpacked library resources:
#  - <attr format=... name="android:xyz"/> in a declare-styleable re-defines a framework attr
#  - <id name="x"/> is aapt2-only: rewrite to <item type="id" name="x"/>
fix_lib_res() { # res-dir
  local f
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    perl -pi -e 's/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:)/$1$2/g;
                 s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g;
                 s#<id\s+name="([^"]*)"\s*(/>|>\s*</id>)#<item type="id" name="$1"/>#g' "$f"
  done
}

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$TARGET/aar-main.classpath")
mapfile -t TEST_AARS < <(read_list "$TARGET/aar-test.classpath")

rm -rf "$AARDIR" "$GEN" "$TARGET/robolectric"
mkdir -p "$AARDIR" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

declare -A IS_MAIN=()
RES_ARGS=()
LIB_ASSET_ARGS=()
PACKAGES=()

unpack_aar() { # aar classes-dest
  local aar=$1 dest=$2 name d j
  local rel=${aar#"$M2_REPO"/}
  name=$(basename "$aar" .aar)
  if [ "$rel" != "$aar" ]; then
    local grp; grp=$(dirname "$(dirname "$(dirname "$rel")")"); name="${grp//\//.}_$name"
  fi
  d=$AARDIR/$name
  unzip_to "$aar" "$d"
  [ -f "$d/classes.jar" ] && unzip_to "$d/classes.jar" "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  for j in "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
  echo "$d"
}

for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  d=$(unpack_aar "$aar" "$TARGET/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    fix_lib_res "$d/res"
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then
    LIB_ASSET_ARGS+=(-A "$d/assets")
  fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done

# SmartRefreshLayout (com.scwang) is built against the support library: point it at androidx,
# with ASM (robolectric's version, resolved with the test class path above)
ASM=$M2_REPO/org/ow2/asm
java -cp "$ASM/asm/9.11.1/asm-9.11.1.jar:$ASM/asm-commons/9.11.1/asm-commons-9.11.1.jar" \
  "$BASEDIR/tools/Jetify.java" "$TARGET/classes/com/scwang"
# so are material-dialogs (com.afollestad) and its progress bars (me.zhanghai)
for lib in com/afollestad me/zhanghai; do
  java -cp "$ASM/asm/9.11.1/asm-9.11.1.jar:$ASM/asm-commons/9.11.1/asm-commons-9.11.1.jar" \
    "$BASEDIR/tools/Jetify.java" "$TARGET/classes/$lib"
done

for aar in "${TEST_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  unpack_aar "$aar" "$TARGET/test-classes" >/dev/null
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" $(tr ':' ' ' <<<"$EXTRA_PACKAGES") | sort -u | paste -sd: -)

# the test layouts come last: the lowest priority
[ -d "$TEST_RES" ] && RES_ARGS+=(-S "$TEST_RES")

# aapt1 only knows an id once some file declares it with @+id: declare every @+id name
IDS_RES=$TARGET/aapt-ids
mkdir -p "$IDS_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for dir in "$RES" "${RES_ARGS[@]}"; do
    [ "$dir" = "-S" ] || [ ! -d "$dir" ] || grep -rhoE '@\+id/[A-Za-z0-9_.:]+' --include='*.xml' "$dir" || true
  done | sed 's#^@+id/##' | grep -v ':' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS_RES/values/ids.xml"
RES_ARGS+=(-S "$IDS_RES")

ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
ASSET_ARGS+=("${LIB_ASSET_ARGS[@]}")

# One apk per program; the same resources give the same ids, so the R classes of the first
# (boxcloud) serve both.
first=1
for manifest in "$MANIFESTS"/boxcloud/AndroidManifest.xml "$MANIFESTS"/sq/AndroidManifest.xml; do
  program=$(basename "$(dirname "$manifest")")
  R_ARGS=()
  [ $first = 1 ] && R_ARGS=(-m -J "$GEN" --extra-packages "$EXTRA" --output-text-symbols "$TARGET")
  "$AAPT" package -f --auto-add-overlay \
    -M "$manifest" \
    -I "$FRAMEWORK_RES" \
    -S "$RES" "${RES_ARGS[@]}" \
    "${ASSET_ARGS[@]}" \
    "${R_ARGS[@]}" \
    -F "$TARGET/$program.ap_"
  [ $first = 1 ] && find "$GEN" -name '*.java' | sort >> "$TARGET/sources-java.txt"
  first=0
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  mkdir -p "$TARGET/robolectric/$program/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$manifest" "$TARGET/$program.ap_" "$pkg" \
    > "$TARGET/robolectric/$program/com/android/tools/test_config.properties"
done
