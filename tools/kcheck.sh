#!/usr/bin/env bash
# Developer check (not part of the build): compiles the given source folders/files of
# src/main/java together with the folders already staged in app/pom.xml, into /tmp/kcheck/<name>,
# and prints the compiler's errors. R is made anew from src/main/res (so new resources count).
# Usage: bash tools/kcheck.sh <name> <path under src/main/java or absolute path> [...]
# KCHECK_FAST=1: the staged folders are not recompiled; their classes come from /tmp/kcheck/baseline
# (the lead's last `kcheck.sh baseline`). At most two checks run at once (slots under /tmp/kcheck).
# Needs the lead's `mvn compile` to have run once (aar-deps/target/unpacked, /tmp/kcheck/classpath.txt).
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
name=$1; shift
out=/tmp/kcheck/$name
mkdir -p /tmp/kcheck
exec 9>/dev/null
while :; do for slot in 0 1; do exec 9>/tmp/kcheck/.slot$slot; flock -n 9 && break 2; done; sleep 5; done
rm -rf "$out"; mkdir -p "$out/src" "$out/classes"
java_root=$root/src/main/java
copy() { # copy a path under src/main/java, keeping its relative path
  local p=$1 rel
  case $p in /*) ;; *) [ -e "$java_root/$p" ] && p=$java_root/$p || p=$root/$p;; esac
  rel=${p#$java_root/}
  if [ -d "$p" ]; then mkdir -p "$out/src/$rel"; cp -r "$p/." "$out/src/$rel/"
  elif [ -f "$p" ]; then mkdir -p "$out/src/$(dirname "$rel")"; cp "$p" "$out/src/$rel"
  else echo "kcheck: no such path: $1" >&2; fi
}
[ "${KCHECK_FAST:-0}" = 1 ] || for inc in $(sed -n '/<id>stage-sources<\/id>/,/<\/includes>/p' "$root/app/pom.xml" | grep -o '<include>[^<]*</include>' | sed 's/<[^>]*>//g; s|/\*\*$||'); do
  case $inc in *'?'*|*'*'*) for f in $java_root/$inc; do [ -e "$f" ] && copy "$f"; done;; *) copy "$inc";; esac
done
[ -d "$root/stubs/android/src/main/java" ] && cp -r "$root/stubs/android/src/main/java/." "$out/src/"
for p in "$@"; do copy "${p%/}"; done
for exc in $(sed -n '/<id>stage-sources<\/id>/,/<\/excludes>/p' "$root/app/pom.xml" | sed -n '/<excludes>/,/<\/excludes>/p' | grep -o '<exclude>[^<]*</exclude>' | sed 's/<[^>]*>//g'); do
  rm -rf "$out/src/$exc"
done
# R from a copy of src/main/res; a res file that aapt refuses (another part's work in progress) is
# set aside with a warning, so that one part's broken resource does not stop the others' checks.
mkdir -p "$out/main"; cp "$root/src/main/AndroidManifest.xml" "$out/main/"; cp -r "$root/src/main/res" "$out/main/res"
for try in 1 2 3 4 5 6 7 8; do
  if bash "$root/app/aapt.sh" "$out/main" "$root/aar-deps/target/unpacked" "$out/src" "$out" >"$out/aapt-run.log" 2>&1; then break; fi
  bad=$(grep -oE "$out/main/res/[^:]+\.xml" "$out/aapt-run.log" | sort -u)
  [ -n "$bad" ] || { cat "$out/aapt-run.log"; exit 1; }
  for b in $bad; do echo "kcheck: WARNING aapt refused ${b#$out/main/}; set aside for this check"; rm -f "$b"; done
done
[ -f "$out/resources.ap_" ] || { cat "$out/aapt-run.log"; exit 1; }
CP=$root/aar-deps/target/classes:$(cat /tmp/kcheck/classpath.txt)
[ "${KCHECK_FAST:-0}" = 1 ] && CP=/tmp/kcheck/baseline/classes:$CP
M2=$HOME/.m2/repository; K=$M2/org/jetbrains/kotlin; V=1.7.22
KC=$K/kotlin-compiler-embeddable/$V/kotlin-compiler-embeddable-$V.jar:$K/kotlin-stdlib/$V/kotlin-stdlib-$V.jar:$K/kotlin-script-runtime/$V/kotlin-script-runtime-$V.jar:$K/kotlin-reflect/$V/kotlin-reflect-$V.jar:$K/kotlin-daemon-embeddable/$V/kotlin-daemon-embeddable-$V.jar:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
java -Xmx${KCHECK_XMX:-3g} -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -no-reflect -jvm-target 17 \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -Xplugin=$K/kotlin-android-extensions/$V/kotlin-android-extensions-$V.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.zendenor.cqchuanyin \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$out/main/res" \
  -classpath "$CP" -d "$out/classes" "$out/src" "$out/generated-sources/r" >"$out/kotlinc.log" 2>&1
kstatus=$?
grep -E '^(error|exception):|: error:' "$out/kotlinc.log" | sed "s|$out/src/||" | head -${KCHECK_MAX:-300}
echo "kotlin errors: $(grep -cE '^error:|: error:' "$out/kotlinc.log")"
[ $kstatus = 0 ] || { echo "kotlinc failed (full log: $out/kotlinc.log)"; exit 1; }
find "$out/src" "$out/generated-sources/r" -name '*.java' >"$out/java-files.txt"
if [ -s "$out/java-files.txt" ]; then
  javac -nowarn -proc:none --release 17 -encoding UTF-8 -cp "$CP:$out/classes" -d "$out/classes" @"$out/java-files.txt" >"$out/javac.log" 2>&1 \
    || { grep -E 'error:' "$out/javac.log" | sed "s|$out/src/||" | head -100; echo "javac failed (log: $out/javac.log)"; exit 1; }
fi
echo "kcheck OK"
