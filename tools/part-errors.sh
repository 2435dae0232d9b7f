#!/bin/bash
# Compiles the whole tree regardless of the pom's exclude list and prints the javac error count for each
# part of ../shared/inventory/PARTS_files.txt (and for stubs/). Run `mvn -q -DskipTests generate-sources` first.
# Usage: tools/part-errors.sh [target-dir]   (full javac output goes to <target-dir>/part-errors.log)
cd "$(dirname "$0")/.."
TARGET="${1:-target}"; TARGET="${TARGET%/}"; [[ "$TARGET" = /* ]] && TARGET="$(realpath --relative-to=. "$TARGET")"
PARTS="../shared/inventory/PARTS_files.txt"
mvn -q -Dbuild.dir="$PWD/$TARGET" dependency:build-classpath -Dmdep.outputFile="$PWD/$TARGET/cp.txt" >/dev/null
OUT="$TARGET/whole-tree-classes"; rm -rf "$OUT"; mkdir -p "$OUT"
find src/main/java stubs/java "$TARGET/generated-sources/r" -name '*.java' 2>/dev/null > "$TARGET/all-sources.txt"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -source 8 -target 8 -d "$OUT" \
  -cp "$TARGET/classes:$(cat "$TARGET/cp.txt")" -sourcepath "$TARGET/no-sourcepath" \
  @"$TARGET/all-sources.txt" > "$TARGET/part-errors.log" 2>&1
python3 - "$TARGET/part-errors.log" "$PARTS" <<'PY'
import re, sys, collections
log, parts = sys.argv[1], sys.argv[2]
owner, names = {}, {}
part = None
for line in open(parts):
    if line.startswith('## '):
        part = line.split()[1]; names[part] = line[3:].strip()
    elif line.strip():
        owner['src/main/java/' + line.split()[0]] = part
errs, files = collections.Counter(), collections.defaultdict(set)
for line in open(log, errors='replace'):
    m = re.match(r'^(\S+\.java):\d+: error:', line)
    if m:
        p = owner.get(m.group(1), 'stubs' if m.group(1).startswith('stubs/') else 'other')
        errs[p] += 1; files[p].add(m.group(1))
total = collections.Counter(owner.values())
for p in sorted(set(total) | set(errs)):
    print(f'{p:6} {errs[p]:6} errors in {len(files[p]):4} of {total.get(p, 0):4} files  {names.get(p, "")}')
print(f'total  {sum(errs.values())} errors')
PY
