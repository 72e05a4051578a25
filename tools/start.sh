#!/bin/bash
# Start command: tools/start.sh [ACTIVITY] [key=value ...]
# No ACTIVITY: the app starts as Android's launcher starts it (ExpressApplication, then the manifest's LAUNCHER activity).
# ACTIVITY (".LoginActivity" or a full class name) with extras: as `am start -n` would. The stand-in servers run meanwhile.
# KEYS=01,09 tools/start.sh ...: then presses those SAM4S device keys (what the register prints goes to target/sam4s-device.txt).
# Writes target/start/screen.png (the screen) and target/start/views.txt (class, id and text of each shown view).
set -euo pipefail
cd "$(dirname "$0")/.."
ACT="${1:-}"; shift || true
EXTRAS=$(IFS=,; echo "$*")
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="$ACT" -Dstart.extras="$EXTRAS" -Dstart.keys="${KEYS:-}"
echo "screen: target/start/screen.png  views: target/start/views.txt"
