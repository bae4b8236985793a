#!/usr/bin/env bash
# 1. unzips the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}
#    into target/aars/<name> and target/test-aars/<name>, and their classes.jar (+ libs/*.jar) into
#    target/classes (main) or target/test-classes (test-only AARs, e.g. androidx.test:monitor);
# 2. compiles the app's resources together with every AAR's resources (aapt 1, Debian package `aapt`),
#    against the API-29 framework-res.apk (Debian package `android-framework-res`).
# Outputs: target/generated-sources/r/**/R.java (app package + each AAR package that has an R.txt),
#          target/app.ap_ (resources.arsc + compiled res + binary manifest),
#          target/generated-test-resources/robolectric/com/android/tools/test_config.properties
# 3. the app resources are linked from a copy in target/res that adds values/public.xml (build/public-ids.py).
# usage: android-resources.sh <basedir> <builddir> <app package>
set -euo pipefail
base=$1; out=$2; pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

unz() { # unz <zip> <dir> [unzip options]
  local z=$1 d=$2; shift 2; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$z" "$@" -d "$d"; else (cd "$d" && jar xf "$z"); fi
}
for scope in main test; do
  case $scope in main) dir=$out/aars; cls=$out/classes;; test) dir=$out/test-aars; cls=$out/test-classes;; esac
  rm -rf "$dir"; mkdir -p "$dir" "$cls"
  for f in "$out/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    unz "$f" "$dir/$n"
    for j in "$dir/$n/classes.jar" "$dir/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$j" "$cls" -x "META-INF/*"; fi
    done
  done
done

# the app's resources, with values/public.xml made from the first commit's R.java and R.2.java: every
# resource that exists keeps the id the code was built with (attrs excepted: aapt 1 wants them at type 0x01)
rm -rf "$out/res"; cp -r "$base/src/main/res" "$out/res"
python3 "$base/build/public-ids.py" "$base/src/main/java/${pkg//.//}" "$out/res" > "$out/res/values/public.xml"

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
# -S order = overlay priority (first wins). The AARs go in alphabetical order; this set has no resource defined
# in two AARs (checked), so the order does not matter here; with other libraries put dependents first.
res_args=(); extra=()
for d in "$out"/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # a library needs its own R class if its R.txt is non-empty (its classes read <lib package>.R.*)
  if [ -s "$d/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra_csv=$(IFS=:; echo "${extra[*]}")

aapt package -f -m \
  -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$out/res" "${res_args[@]}" \
  --auto-add-overlay \
  --extra-packages "$extra_csv" \
  -I "$fw" \
  -F "$out/app.ap_"

cfg=$out/generated-test-resources/robolectric/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=$pkg
PROPS
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, $out/app.ap_"
