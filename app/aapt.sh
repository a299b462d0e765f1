#!/usr/bin/env bash
# Makes R (Java) and the resource APK with Debian's aapt (API 29) against its framework-res.apk:
# $1 = src/main (manifest + res), $2 = the AARs' unpacked res (aar-deps), $3 = staged sources,
# $4 = target. R is made for the app package, each AAR package, and each package of the staged
# code that imports or reads an R of its own.
set -euo pipefail
main=$1; aars=$2; staged=$3; target=$4
fw=/usr/share/android-framework-res/framework-res.apk
args=(-S "$main/res")
while read -r d; do args+=(-S "$d"); done <"$aars/res-dirs.txt"
pkgs=$( { cat "$aars/packages.txt"
  grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[a-z]+)?$' "$staged" 2>/dev/null | sed -E 's/^import //; s/\.R(\.[a-z]+)?$//' || true
  grep -rlE '(^|[^A-Za-z0-9_.])R\.(id|layout|string|color|drawable|mipmap|dimen|style|styleable|array|anim|attr|raw|xml|font|bool|integer)\.' "$staged" 2>/dev/null \
    | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package +//; s/;.*$//' || true
} | grep -vx 'com.zendenor.cqchuanyin' | sort -u | paste -sd: )
mkdir -p "$target/generated-sources/r"
rm -f "$target/resources.ap_"
status=0
aapt package -f -m --auto-add-overlay -I "$fw" -M "$main/AndroidManifest.xml" "${args[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_" >"$target/aapt.log" 2>&1 || status=$?
grep -v 'libpng warning' "$target/aapt.log" || true
[ "$status" = 0 ] || { echo "aapt failed"; exit 1; }
cp "$main/AndroidManifest.xml" "$target/AndroidManifest.xml"
