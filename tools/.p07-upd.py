#!/usr/bin/env python3
"""Finds what compiles and writes the rest into the pom's exclude list (between the EXCLUDES markers).

Compiles src/main/java + stubs/java + generated R with javac, drops every file that has an error, and
repeats until the remaining set compiles. Run `mvn -q -DskipTests generate-sources` (for R and the AAR
classes) and `tools/part-errors.sh` (for target/cp.txt) first.
Usage: tools/update-excludes.py [target-dir [pom-to-write]]   (a pom-NAME.xml beside pom.xml is git-ignored:
`mvn -f pom-NAME.xml -Dbuild.dir=target-NAME test` then builds with that list without touching pom.xml)
"""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
target = sys.argv[1] if len(sys.argv) > 1 else 'target'
cp = target + '/classes:' + open(target + '/cp.txt').read().strip()
extra = [os.path.join(d, f) for d, _, fs in os.walk('/tmp/p07scratch/r') for f in fs if f.endswith('.java')]
main = sorted(os.path.join(d, f) for root in ('src/main/java', 'stubs/java', '/tmp/p07scratch/src')
              for d, _, fs in os.walk(root) for f in fs if f.endswith('.java'))
out = target + '/exclude-check'
excluded = {f for f in main if re.search(r'\.\d+\.java$', f)}
while True:
    todo = [f for f in main if f not in excluded] + extra
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    open(target + '/included.txt', 'w').write('\n'.join(todo))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-source', '8', '-target', '8',
                        '-proc:none', '-d', out, '-cp', cp, '-sourcepath', target + '/no-sourcepath', '@' + target + '/included.txt'],
                       capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M)}
    if r.returncode == 0:
        break
    if not bad - excluded:
        sys.exit('errors that no exclude removes:\n' + r.stderr[-3000:])
    excluded |= bad
pom = open('pom.xml').read()
out_pom = sys.argv[2] if len(sys.argv) > 2 else 'pom.xml'
rel = lambda f: f.split('/java/', 1)[1] if '/java/' in f else f.split('/src/',1)[1]
lines = ''.join(f'            <exclude>{rel(f)}</exclude>\n' for f in sorted(excluded, key=rel))
pom = re.sub(r'(<!--EXCLUDES-BEGIN-->\n).*?(\s*<!--EXCLUDES-END-->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open(out_pom, 'w').write(pom)
print(f'{len(main) - len(excluded)} of {len(main)} files compile; {len(excluded)} excluded')
for f in sorted(x for x in excluded if x.startswith('stubs/')):
    print('stub excluded:', f)
