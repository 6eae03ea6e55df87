#!/usr/bin/env python3
"""Recomputes the pom's exclude list (run from the project root): compiles, moves every source with a
compile error out of the build, and repeats until the rest compiles. Prints what is out.
  python3 tools/excludes.py          start from an empty list (every source in)
  python3 tools/excludes.py --keep   start from the current list
"""
import re, subprocess, sys, os

POM = 'pom.xml'
BEGIN, END = '<!-- EXCLUDES-BEGIN: sources that do not compile yet (see README) -->', '<!-- EXCLUDES-END -->'


def read():
    p = open(POM, encoding='utf-8').read()
    a, b = p.index(BEGIN) + len(BEGIN), p.index(END)
    return p, a, b, re.findall(r'<exclude>([^<]+)</exclude>', p[a:b])


def write(lst):
    p, a, b, _ = read()
    body = ''.join('\n            <exclude>%s</exclude>' % x for x in sorted(set(lst)))
    open(POM, 'w', encoding='utf-8').write(p[:a] + body + '\n            ' + p[b:])


def main():
    out = read()[3] if '--keep' in sys.argv else []
    write(out)
    for rnd in range(40):
        r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
        log = r.stdout + r.stderr
        open('target/excludes-round%d.log' % rnd, 'w').write(log)
        bad = set()
        for m in re.finditer(r'\[ERROR\] (/\S+?\.java):\[\d+', log):
            path = os.path.relpath(m.group(1), os.path.join(os.getcwd(), 'src/main/java'))
            if path.startswith('..'):
                path = os.path.relpath(m.group(1), os.getcwd())
                print('error outside src/main/java:', path)
                continue
            bad.add(path)
        if r.returncode == 0:
            break
        if not bad:
            print(log[-3000:])
            sys.exit(1)
        out += sorted(bad - set(out))
        write(out)
        print('round %d: %d more out, %d out in all' % (rnd, len(bad), len(out)), flush=True)
    print('in the build: everything else; out: %d' % len(out))


if __name__ == '__main__':
    main()
