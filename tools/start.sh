#!/bin/bash
# Start command: [DEVICE=sam4s] [LOGIN=user@realm PASSWORD=...] [KEYS=01,09] tools/start.sh [ACTIVITY] [key=value ...]
# No ACTIVITY: the app starts as Android's launcher starts it (ExpressApplication, then the manifest's LAUNCHER activity).
# ACTIVITY (".LoginActivity" or a full class name) with extras: as `am start -n` would. The stand-in servers run meanwhile,
# over target/standin/data (company.json: tools/company.json when it has none).
# DEVICE=sam4s: the device is a SAM4S register. LOGIN/PASSWORD: passes the intro ("Ingresar"), types them into the login
# screen and presses Conectarse; the first sync runs. KEYS: then presses those SAM4S device keys (what the register prints
# goes to target/sam4s-device.txt).
# Writes target/start/screen.png (the screen) and target/start/views.txt (class, id and text of each shown view).
set -euo pipefail
cd "$(dirname "$0")/.."
ACT="${1:-}"; shift || true
EXTRAS=$(IFS=,; echo "$*")
mkdir -p target/standin/data
[ -f target/standin/data/company.json ] || cp tools/company.json target/standin/data/company.json
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="$ACT" -Dstart.extras="$EXTRAS" \
  -Dstart.keys="${KEYS:-}" -Dstart.device="${DEVICE:-}" -Dstart.login="${LOGIN:-}" -Dstart.password="${PASSWORD:-}"
echo "screen: target/start/screen.png  views: target/start/views.txt"
