#!/usr/bin/env bash
# Lead's check (not part of the build): exports what is staged in git's index to /tmp/integ and
# runs the README's test command there, as a clean checkout would (helpers' unstaged work left out).
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
# shares the single test slot of tools/modtest.sh, so that two full builds never share the memory
mkdir -p /tmp/modtest /tmp/fast /tmp/kcheck; exec 9>/tmp/modtest/.slot0; flock 9
# and the slots of tools/fasttest.sh and tools/kcheck.sh: no other build runs beside it
exec 8>/tmp/fast/.slot0 7>/tmp/fast/.slot1 4>/tmp/fast/.slot2 6>/tmp/kcheck/.slot0 5>/tmp/kcheck/.slot1; flock 8; flock 7; flock 4; flock 6; flock 5
rm -rf /tmp/integ-src; mkdir -p /tmp/integ-src
(cd "$root" && git checkout-index -a --prefix=/tmp/integ-src/)
# keep the previous build's aar-deps output to save time
if [ -d /tmp/integ/aar-deps/target ]; then mkdir -p /tmp/integ-src/aar-deps; mv /tmp/integ/aar-deps/target /tmp/integ-src/aar-deps/; fi
rm -rf /tmp/integ; mv /tmp/integ-src /tmp/integ
cd /tmp/integ && mvn -B --no-transfer-progress "${@:-test}" >/tmp/integ.log 2>&1
status=$?
grep -E '^\[ERROR\] /|Tests run:|BUILD|FAIL' /tmp/integ.log | grep -v '^\[INFO\] Tests run: .*, Time' | head -${INTEG_MAX:-60}
exit $status
