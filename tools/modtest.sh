#!/usr/bin/env bash
# Helper's check (not part of the build): copies the working tree to /tmp/modtest/<name>, adds the given
# source folders to that copy's staged list (app/pom.xml), and runs the tests matching <pattern> there.
# Usage: bash tools/modtest.sh <name> <test pattern, e.g. com.zendenor.meeting.**> <folder or file under src/main/java> [...]
# One runs at a time (slots under /tmp/modtest). Log: /tmp/modtest/<name>.log
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
name=$1; pattern=$2; shift 2
mkdir -p /tmp/modtest
while :; do for slot in 0; do exec 9>/tmp/modtest/.slot$slot; flock -n 9 && break 2; done; sleep 10; done
dir=/tmp/modtest/$name
rm -rf "$dir"; mkdir -p "$dir"
(cd "$root" && git ls-files -co --exclude-standard -z | grep -zv '^tools/' | xargs -0 cp --parents -t "$dir")
mkdir -p "$dir/aar-deps/target"; cp -r "$root/aar-deps/target/." "$dir/aar-deps/target/"
incs=""
for p in "$@"; do p=${p%/}; [ -d "$root/src/main/java/$p" ] && p="$p/**"; p=${p//\$/?}; incs="$incs<include>$p</include>"; done
sed -i "0,/<include>com\/zendenor\/base\/\*\*<\/include>/s||&$incs|" "$dir/app/pom.xml"
# tests of modules that this copy does not compile are left out
mods=$(grep -o '<include>com/zendenor/[^/<]*' "$dir/app/pom.xml" | sed 's|.*/||' | sort -u)
for t in "$dir"/src/test/java/com/zendenor/*/; do m=$(basename "$t"); [ "$m" = testing ] || echo "$mods" | grep -qx "$m" || rm -rf "$t"; done
sed -i 's|<forkCount>[0-9]*</forkCount>|<forkCount>1</forkCount>|' "$dir/app/pom.xml"
sed -i "s/-Xmx4g/-Xmx3g/" "$dir/app/pom.xml"
cd "$dir" && MAVEN_OPTS=-Xmx9g mvn -o -B --no-transfer-progress test -Dtest="$pattern" -Dsurefire.failIfNoSpecifiedTests=false >"$dir.log" 2>&1
status=$?
grep -E '^\[ERROR\]|Tests run:|BUILD' "$dir.log" | head -60
exit $status
