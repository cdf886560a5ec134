#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aars, puts
# their classes on the class path (target/classes), compiles the app's and the AARs' resources with
# Debian's aapt into target/resources.ap_, writes the R classes (the app's and each AAR's, with the
# ids aapt gave), and the test_config.properties through which Robolectric finds the resources.
# Usage: android-resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
gen=$t/generated-sources/r
mkdir -p "$t/aar" "$t/classes" "$gen" "$t/assets" "$t/ids-res/values" "$t/test-classes/com/android/tools"

# AARs in the pom's order (dependents first): the order in which aapt overlays their resources.
aars=$(awk '/<dependency>/{a=""} /<artifactId>/{match($0,/<artifactId>[^<]*</); a=substr($0,RSTART+12,RLENGTH-13)} /<type>aar<\/type>/{print a}' pom.xml)
aars="$aars $(cd "$t/aars" && ls *.aar | sed 's/\.aar$//')"

declare -A seen
res_args=()
for n in $aars; do
    [ -n "${seen[$n]:-}" ] && continue
    seen[$n]=1
    d=$t/aar/$n
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        (cd "$d" && unzip -q -o "$t/aars/$n.aar")
        # aapt 10 can't read these forms: <id name=".."/> and a format on a redefined android: attr.
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} +
        fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$t/classes" && unzip -q -o "$j" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
    done
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/assets/"
done

# Some AARs refer to ids before they declare them: a lowest-priority file declares every id.
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$t"/aar/*/res src/main/res 2>/dev/null | sed 's/.*id\///' | sort -u |
        sed 's/.*/<item type="id" name="&"\/>/'
    echo '</resources>'
} > "$t/ids-res/values/ids.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" -J "$gen" -F "$t/resources.ap_" \
    -S src/main/res "${res_args[@]}" -S "$t/ids-res" -A "$t/assets" --output-text-symbols "$t"

# Each AAR's R class holds its own names with the ids that aapt gave them in the app.
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
for d in "$t"/aar/*; do
    [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -z "$pkg" ] || [ "$pkg" = "$app" ] && continue
    out=$gen/${pkg//.//}/R.java
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
        FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; kind[key] = $1; next }
        { key = $2 " " $3; if (key in val) { lines[$2] = lines[$2] "    public static " kind[key] " " $3 " = " val[key] ";\n" } }
        END {
            print "package " pkg ";\npublic final class R {"
            for (type in lines) printf "  public static final class %s {\n%s  }\n", type, lines[type]
            print "}"
        }' "$t/R.txt" "$d/R.txt" > "$out"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
EOF
