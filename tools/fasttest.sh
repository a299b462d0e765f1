#!/usr/bin/env bash
# Developer check (not part of the build): runs tests against the classes of the lead's last
# tools/integ.sh build (/tmp/integ), in a private copy /tmp/fast/<name>, without recompiling the tree.
# The working tree's src/test, stubs/server and stubs/data.json are synced into the copy; the given
# main source files (Kotlin or Java, under src/main/java) are recompiled alone into the copy's classes.
# Resource changes need a new integ build. Untracked tests are left out unless FAST_TESTS names them. Usage:
#   bash tools/fasttest.sh <name> <test pattern> [src/main/java/... .kt|.java ...]
# FAST_FRESH=1 copies /tmp/integ anew (drops earlier recompiled files). Three runs at a time. Log: /tmp/fast/<name>.log
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
name=$1; pattern=$2; shift 2
dir=/tmp/fast/$name
mkdir -p /tmp/fast
while :; do for slot in 0 1 2; do exec 9>/tmp/fast/.slot$slot; flock -n 9 && break 2; done; sleep 5; done
[ -f /tmp/integ/app/target/classes/com/zendenor/base/App.class ] || { echo "fasttest: no integ build in /tmp/integ"; exit 1; }
if [ ! -d "$dir" ] || [ "${FAST_FRESH:-0}" = 1 ]; then
  rm -rf "$dir"; cp -r /tmp/integ "$dir"
  # the main compile steps are off in the copy
  for id in clean-staged aapt stage-sources compile java-compile; do
    perl -0pi -e "s|(<id>$id</id>\\s*<phase>)[^<]*(</phase>)|\${1}none\${2}|" "$dir/app/pom.xml"
  done
  sed -i 's|<forkCount>[0-9]*</forkCount>|<forkCount>1</forkCount>|; s/-Xmx4g/-Xmx3g/' "$dir/app/pom.xml"
fi
# the tests that git tracks, and the folders or files in FAST_TESTS (space-separated, under src/test) as they stand
rm -rf "$dir/src/test"; (cd "$root" && git ls-files -z src/test | xargs -0 cp --parents -t "$dir")
for t in ${FAST_TESTS:-}; do (cd "$root" && cp -r --parents "${t%/}" "$dir"); done
rm -rf "$dir/stubs/server/src"; cp -r "$root/stubs/server/src" "$dir/stubs/server/src"; cp "$root/stubs/data.json" "$dir/stubs/"
# res and the manifest as they stand: the resource APK is made anew; R must keep its ids (else a full build)
if ! diff -rq "$root/src/main/res" "$dir/src/main/res" >/dev/null 2>&1 || ! cmp -s "$root/src/main/AndroidManifest.xml" "$dir/src/main/AndroidManifest.xml"; then
  rm -rf "$dir/src/main/res"; cp -r "$root/src/main/res" "$dir/src/main/res"; cp "$root/src/main/AndroidManifest.xml" "$dir/src/main/"
  bash "$dir/app/aapt.sh" "$dir/src/main" "$dir/aar-deps/target/unpacked" "$dir/app/target/staged-src" "$dir/app/target" || exit 1
  diff -rq /tmp/integ/app/target/generated-sources/r "$dir/app/target/generated-sources/r" >/dev/null \
    || { echo "fasttest: R ids changed (a new id, layout or resource): run tools/modtest.sh for a full build"; exit 1; }
fi
if [ ! -s /tmp/fast/classpath.txt ]; then
  (cd "$dir" && MAVEN_OPTS=-Xmx2g mvn -o -q -pl app -am compile org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath -Dmdep.outputFile=/tmp/fast/classpath.txt >/dev/null 2>&1)
fi
CP=$dir/app/target/classes:$dir/aar-deps/target/classes:$(cat /tmp/fast/classpath.txt)
if [ $# -gt 0 ]; then
  out=$dir/recompiled; rm -rf "$out"; mkdir -p "$out"
  kts=(); javas=()
  for f in "$@"; do f=$root/${f#$root/}; case $f in *.kt) kts+=("$f");; *.java) javas+=("$f");; esac; done
  M2=$HOME/.m2/repository; K=$M2/org/jetbrains/kotlin; V=1.7.22
  KC=$K/kotlin-compiler-embeddable/$V/kotlin-compiler-embeddable-$V.jar:$K/kotlin-stdlib/$V/kotlin-stdlib-$V.jar:$K/kotlin-script-runtime/$V/kotlin-script-runtime-$V.jar:$K/kotlin-reflect/$V/kotlin-reflect-$V.jar:$K/kotlin-daemon-embeddable/$V/kotlin-daemon-embeddable-$V.jar:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
  if [ ${#kts[@]} -gt 0 ]; then
    # kotlinc 1.7 can't read the newer .kotlin_module files of the test class path: main's class path only
    KCP=$(echo "$CP" | tr ':' '\n' | grep -vE '/org/robolectric/[^a]|/junit/|/org/hamcrest/|test-parameter-injector|/androidx/test/' | paste -sd:)
    java -Xmx3g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -no-reflect -jvm-target 17 \
      -module-name app -Xfriend-paths=$dir/app/target/classes \
      -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -Xplugin=$K/kotlin-android-extensions/$V/kotlin-android-extensions-$V.jar \
      -P plugin:org.jetbrains.kotlin.android:package=com.zendenor.cqchuanyin \
      -P "plugin:org.jetbrains.kotlin.android:variant=main;$dir/src/main/res" \
      -classpath "$KCP" -d "$out" "${kts[@]}" "${javas[@]}" >"$dir.kotlinc.log" 2>&1 || { grep -E 'error' "$dir.kotlinc.log" | head -40; exit 1; }
  fi
  if [ ${#javas[@]} -gt 0 ]; then
    javac -nowarn -proc:none --release 17 -encoding UTF-8 -cp "$out:$CP" -d "$out" "${javas[@]}" >"$dir.javac.log" 2>&1 || { grep error "$dir.javac.log" | head -40; exit 1; }
  fi
  # the module file of a partial compile would hide the other files' top-level functions
  rm -rf "$out/META-INF"
  cp -r "$out/." "$dir/app/target/classes/"
fi
cd "$dir" && MAVEN_OPTS=-Xmx2g mvn -o -B --no-transfer-progress test -pl app -am -Dtest="$pattern" -Dsurefire.failIfNoSpecifiedTests=false >"$dir.log" 2>&1
status=$?
grep -E '^\[ERROR\]|Tests run:|BUILD' "$dir.log" | grep -v 'Tests run: .*, Time' | head -60
exit $status
