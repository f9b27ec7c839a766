#!/usr/bin/env bash
# Starts the app as a person would use it: builds what it needs, starts the backend stand-in
# (stubs/server) on this machine, then starts the app from its launcher under Robolectric, which reads
# commands (tap, type, swipe, call, open, push, screen, shot, quit and more: see the README) from standard input.
#   scripts/start.sh < commands.txt      or interactively: scripts/start.sh
#   scripts/start.sh --tablet            the same on a 10-inch tablet held sideways (the app's pad screens)
# LEL_PORT (default 8383) moves the backend stand-in to another port (its WebSocket to the next one).
set -euo pipefail
cd "$(dirname "$0")/.."
TABLET=false; [ "${1:-}" = --tablet ] && TABLET=true
OFFLINE=-o; mvn -B -q -o validate >/dev/null 2>&1 </dev/null || OFFLINE=
mvn -B -q $OFFLINE test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/test-classpath.txt >&2 </dev/null
PORT=${LEL_PORT:-8383}; WS_PORT=$((PORT + 1))
SERVER_PID=
if [ -x stubs/server/run.sh ] && ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
  stubs/server/run.sh --port $PORT --ws-port $WS_PORT > target/server.log 2>&1 </dev/null &
  SERVER_PID=$!
  trap 'pkill -P $SERVER_PID 2>/dev/null || true; kill $SERVER_PID 2>/dev/null || true' EXIT
  for _ in $(seq 1 120); do (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 0.5; done
fi
java -Dlel.tablet=$TABLET -Dlel.server=http://localhost:$PORT/ -Dlel.ws=ws://localhost:$WS_PORT/ws/ -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Xmx3g \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.belvitia.lelstudent.launch.LaunchApp
