#!/usr/bin/env bash
# Starts both stand-ins, opens MainActivity under Robolectric pointed at them, and writes the
# screen to target/screen.txt (and target/screen.png in NATIVE graphics mode).
set -euo pipefail
cd "$(dirname "$0")/.."
python3 stubs/chat_server.py 8091 & chat=$!
python3 stubs/rates_server.py 8092 & rates=$!
trap 'kill $chat $rates' EXIT
sleep 1
mvn -B test -Dtest=MainActivityTest -Dgroq.base.url=http://127.0.0.1:8091/ -Dcurrency.base.url=http://127.0.0.1:8092/ "$@"
