#!/usr/bin/env bash
# Run by Maven at initialize: builds target/src-main, the one source root that kotlinc and javac
# compile, as symbolic links to
#   - every file of src/main/java that left-out.txt does not name (the files that do not compile
#     yet; one path per line, relative to the project's root; '#' starts a comment), and
#   - every file of stubs/<library>/ (the stand-ins for libraries that no registry serves; one
#     folder per library, each a source root of its own); stubs/server is a program of its own.
# usage: select-sources.sh <basedir> <build dir>
set -euo pipefail
BASEDIR=$1
OUT=$2/src-main
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASEDIR"
skip=$(mktemp)
{ sed -e 's/#.*//' -e 's/[[:space:]]*$//' left-out.txt | grep -v '^$' || true; } | sort -u > "$skip"
link() {   # <source root> : links its .java/.kt files, less the left-out ones, into $OUT
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort \
    | { if [ "$1" = src/main/java ]; then comm -23 - <(sed -n 's|^src/main/java/||p' "$skip"); else cat; fi; } \
    | while IFS= read -r f; do
        mkdir -p "$OUT/$(dirname "$f")"
        ln -s "$BASEDIR/$1/$f" "$OUT/$f"
      done
}
link src/main/java
shopt -s nullglob
for d in stubs/*/; do
  [ "$d" = stubs/server/ ] || link "${d%/}"
done
# classes compiled before from files now left out must not stand in for them: clear every package
# that the sources declare or lie in (the compilers write them again)
CLASSES=$2/classes
if [ -d "$CLASSES" ]; then
  { find src/main/java stubs -path stubs/server -prune -o -type f \( -name '*.java' -o -name '*.kt' \) -printf '%h\n' \
      | sed -E 's#^(src/main/java|stubs/[^/]+)/?##'
    grep -rhoE '^package +[A-Za-z0-9_.]+' --include='*.java' --include='*.kt' src/main/java stubs 2>/dev/null \
      | sed -E 's/^package +//; s/\./\//g'
  } | sort -u | while IFS= read -r d; do
    if [ -n "$d" ] && [ -d "$CLASSES/$d" ]; then find "$CLASSES/$d" -maxdepth 1 -name '*.class' -delete; fi
  done
  rm -rf "$2/maven-status"
fi
echo "[select-sources] $(find "$OUT" -type l | wc -l) files compiled, $(wc -l < "$skip") left out"
rm -f "$skip"
