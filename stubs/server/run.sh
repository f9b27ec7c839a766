#!/usr/bin/env bash
# Backend stand-in (stubs/server), not the real backend: builds it (Maven, offline) and starts it.
# Arguments go to the server: [--port 8383] [--ws-port 8384] [--data DIR] [--seed DIR] [--reset]
# [--token-days N]. The data folder defaults to stubs/server/data (seeded from stubs/server/seed);
# relative paths are taken from stubs/server.
set -euo pipefail
cd "$(dirname "$0")"
stamp=target/.built
if [ ! -f "$stamp" ] || [ -n "$(find src pom.xml -newer "$stamp" -print -quit)" ]; then
  build() { mvn -B -q "$@" process-classes 2>&1 | sed 's/\x1b\[[0-9;]*m//g'; }
  build -o || build
  touch "$stamp"
fi
port=8383
args=("$@")
for ((i = 0; i < ${#args[@]}; i++)); do
  if [ "${args[$i]}" = "--port" ]; then port="${args[$((i + 1))]}"; fi
done
echo "lel backend stand-in: http://localhost:$port/"
exec java -cp "target/classes:target/lib/*" lelserver.Main "$@"
