#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs of target/aar-files, puts their
# classes into target/aar-classes and target/classes, then compiles src/main/res with the res/ of every
# unpacked AAR into target/aapt/resources.ap_ and writes R.java for the app's packages and for
# each library package. Usage: tools/aapt.sh BASEDIR
set -eu
base=$1; t=$base/target; out=${2:-$t}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/generated-sources/r" "$out/aapt" "$t/aar-classes"
attrs=$t/framework-attrs.txt  # the android: attributes the framework below defines
[ -s "$attrs" ] || aapt dump resources "$framework" | grep -o ' android:attr/[A-Za-z0-9_]*' | sed 's| android:attr/||' | sort -u > "$attrs"
for f in "$t"/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$t/aar-classes" && jar xf "$j"); done
  # AARs still built on the old support library get its names turned to androidx ones
  [ -f "$d/classes.jar" ] && python3 "$base/tools/jetify.py" "$t/aar-classes" "$d/classes.jar"
  # aapt 1 knows no <id> shorthand, no attribute named twice in one styleable, no format on an
  # android: attribute, and no android: attribute newer than the framework it compiles against
  python3 - "$d/res" "$attrs" <<'PY'
import glob, re, sys
known = set(open(sys.argv[2]).read().split())
def newer(m):
    return known and m.group(1) not in known
for f in glob.glob(sys.argv[1] + '/values*/*.xml'):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', s)
    def dedup(m):
        seen = set()
        def one(a):
            if a.group(1) in seen: return ''
            seen.add(a.group(1)); return a.group(0)
        return re.sub(r'<attr name="([^"]+)"\s*(?:/>|>.*?</attr>)', one, m.group(0), flags=re.S)
    t = re.sub(r'<declare-styleable.*?</declare-styleable>', dedup, t, flags=re.S)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: '' if newer(m) else m.group(0), t)
    t = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if newer(m) else m.group(0), t)
    if t != s: open(f, 'w', encoding='utf-8').write(t)
for f in glob.glob(sys.argv[1] + '/layout*/*.xml'):  # ids that aapt 1 wants declared with @+id
    s = open(f, encoding='utf-8').read()
    if '"@id/' in s: open(f, 'w', encoding='utf-8').write(s.replace('"@id/', '"@+id/'))
PY
  touch "$d"
done
find "$t/aar-classes/META-INF" -type f ! -name "*.kotlin_module" -delete 2>/dev/null || true  # kotlinc reads the .kotlin_module files
mkdir -p "$t/classes" && cp -ru "$t/aar-classes/." "$t/classes/"
res=(-S "$base/src/main/res")
pk=$(tr -s ' \n' '::' < "$base/tools/r-packages.txt" | sed 's/^://; s/:$//')
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" --extra-packages "$pk" -F "$out/aapt/resources.ap_"
