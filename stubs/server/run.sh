#!/usr/bin/env bash
# Backend stand-in (stubs/server), not the real backend: builds it (Maven, offline) and starts it.
# Arguments go to the server: [--port 8383] [--ws-port 8384] [--data DIR] [--seed DIR] [--reset]
# [--token-days N]. The data folder defaults to stubs/server/data (seeded from stubs/server/seed).
set -euo pipefail
cd "$(dirname "$0")"
stamp=target/classes/lelserver/Main.class
if [ ! -f "$stamp" ] || [ ! -d target/lib ] || [ -n "$(find src pom.xml -newer "$stamp" -print -quit)" ]; then
  mvn -B -o -q process-classes || mvn -B -q process-classes
fi
port=8383
args=("$@")
for ((i = 0; i < ${#args[@]}; i++)); do
  if [ "${args[$i]}" = "--port" ]; then port="${args[$((i + 1))]}"; fi
done
echo "lel backend stand-in: http://localhost:$port/"
exec java -cp "target/classes:target/lib/*" lelserver.Main "$@"
