#!/usr/bin/env python3
"""Helper: for each group:artifact given, prints which POMs (parents in `mvn dependency:tree -Dverbose` output)
reference it as a jar. Usage: find-jar-refs.py vtree.txt g:a [g:a ...]"""
import re
import sys

lines = open(sys.argv[1]).read().splitlines()
wanted = set(sys.argv[2:])
stack = []
refs = {}
for line in lines[1:]:
    m = re.match(r'^([| ]*[+\\]- )\(?([^:\s]+):([^:\s]+):([^:\s]+):', line)
    if not m:
        continue
    depth = len(m.group(1)) // 3
    g, a, t = m.group(2), m.group(3), m.group(4)
    del stack[depth:]
    stack.append(f'{g}:{a}')
    if f'{g}:{a}' in wanted and t == 'jar':
        parent = stack[-2] if len(stack) > 1 else 'ROOT'
        refs.setdefault(f'{g}:{a}', set()).add(parent)
for k in sorted(refs):
    print(k, '<-', ' '.join(sorted(refs[k])))
