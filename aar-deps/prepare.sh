#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in $1/aars: classes.jar and libs/*.jar into
# $1/classes (so this module's jar carries them), res/ and the manifest into $1/unpacked/<aar>/,
# then makes those res readable by aapt 1 (Debian's, API 29). Writes $1/unpacked/res-dirs.txt and
# $1/unpacked/packages.txt for the app's aapt step.
set -euo pipefail
target=$(cd "$1" && pwd)
aars=$target/aars
out=$target/unpacked
classes=$target/classes
stamp=$out/.done
# What the Android build's Jetifier does for ARouter: it hands the route's extras to a Fragment route
# as arguments only if the fragment is an android.support.v4 one; the app's fragments are androidx.
jetify_arouter() {
  local f=$classes/com/alibaba/android/arouter/launcher/_ARouter.class
  if [ -f "$f" ]; then
    python3 -c 'import sys; p = sys.argv[1]; b = open(p, "rb").read(); open(p, "wb").write(b.replace(b"\x01\x00\x1fandroid/support/v4/app/Fragment", b"\x01\x00\x1eandroidx/fragment/app/Fragment"))' "$f"
  fi
}
if [ -f "$stamp" ] && [ "$(ls "$aars")" = "$(cat "$stamp")" ]; then jetify_arouter; exit 0; fi
rm -rf "$out"; mkdir -p "$out" "$classes"
: >"$out/res-dirs.txt"; : >"$out/packages.txt"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' -d "$classes" 2>/dev/null
  done
  rm -rf "$dir"/classes.jar "$dir"/libs
  # The old support library and android.arch carry the same attrs as androidx: classes only.
  case $name in com.android.support.*|android.arch.*) rm -rf "$dir/res";; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    echo "$dir/res" >>"$out/res-dirs.txt"
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && echo "$pkg" >>"$out/packages.txt"
  fi
done
jetify_arouter
# R classes are made anew by aapt for the whole app; a library's own copy would hold other ids.
find "$classes" \( -name 'R.class' -o -name 'R$*.class' \) -delete
# aapt 1 fixes, on these unpacked copies only.
python3 - "$out" <<'PY'
import os, re, sys
out = sys.argv[1]
used_ids = set()
for root, _, files in os.walk(out):
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(root, f)
        s = open(p, encoding='utf-8').read()
        t = s
        if os.sep + 'values' in root:
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                       lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
            def dedupe(m):
                seen = set(); body = []
                for line in m.group(2).split('\n'):
                    a = re.search(r'<attr name="([^"]+)"', line)
                    if a and line.strip().endswith('/>'):
                        if a.group(1) in seen:
                            continue
                        seen.add(a.group(1))
                    body.append(line)
                return m.group(1) + '\n'.join(body) + m.group(3)
            t = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, t, flags=re.S)
        else:
            used_ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', t))
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
ids = os.path.join(out, 'aapt-ids', 'res', 'values')
os.makedirs(ids, exist_ok=True)
with open(os.path.join(ids, 'ids.xml'), 'w') as w:
    w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(used_ids):
        w.write('  <item type="id" name="%s"/>\n' % i)
    w.write('</resources>\n')
with open(os.path.join(out, 'res-dirs.txt'), 'a') as w:
    w.write(os.path.join(out, 'aapt-ids', 'res') + '\n')
PY
ls "$aars" >"$stamp"
