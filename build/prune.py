#!/usr/bin/env python3
# Usage: python3 build/prune.py . --all-in   (start with every file in; takes a few minutes)
# Compiles, moves each file with an error onto out-list.txt with its first error, repeats.
import re, subprocess, sys, os
root = sys.argv[1]
keep_out = {}
ol = os.path.join(root, 'out-list.txt')
# files already on the list stay out only if given as --keep
start_all_in = '--all-in' in sys.argv
if not start_all_in:
    for l in open(ol):
        if l.strip() and not l.startswith('#'):
            p, _, r = l.rstrip('\n').partition('\t')
            keep_out[p] = r
out = dict(keep_out)
kt = re.compile(r'^\[ERROR\] file://.*?/included-src/([^:]+):(\d+):\d+ (.*)')
jv = re.compile(r'^\[ERROR\] .*?/included-src/([^:]+):\[(\d+),\d+\] (.*)')
it = 0
while True:
    it += 1
    with open(ol, 'w') as f:
        for p in sorted(out):
            f.write(p + '\t' + out[p] + '\n')
    subprocess.run(['rm', '-rf', os.path.join(root, 'target/classes'), os.path.join(root, 'target/kaptStubs')])
    r = subprocess.run(['mvn', '-o', '-q', '-B', 'compile'], cwd=root, capture_output=True, text=True)
    log = r.stdout + r.stderr
    open('/tmp/prune-last.log', 'w').write(log)
    if r.returncode == 0:
        print('iteration', it, 'compiled;', len(out), 'out', flush=True)
        break
    new = {}
    for line in log.splitlines():
        m = kt.match(line) or jv.match(line)
        if m and m.group(1) not in out and m.group(1) not in new:
            new[m.group(1)] = m.group(3)[:160].replace('\t', ' ')
    if not new:
        print('iteration', it, 'failed with no file errors'); print(log[-3000:]); sys.exit(1)
    out.update(new)
    print('iteration', it, '+', len(new), 'out now', len(out), flush=True)
