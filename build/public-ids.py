#!/usr/bin/env python3
"""Prints values/public.xml for the resources that exist in <res dir>, with the ids that the first
commit's R.java and R.2.java (in <package dir>) give them, so that numeric ids in the code keep their values.
Attrs are left out: aapt 1 wants them at type 0x01, and the first commit numbers them 0x7f04....
usage: public-ids.py <package dir holding R.java, R.2.java> <res dir>"""
import os
import re
import sys

pkg_dir, res = sys.argv[1], sys.argv[2]
ids = {}
for name in ('R.java', 'R.2.java'):
    typ = None
    for line in open(os.path.join(pkg_dir, name), encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            typ = m.group(1)
            continue
        m = re.search(r'public static int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and typ not in ('styleable', 'attr'):
            ids[(typ, m.group(1))] = int(m.group(2), 0)

present = {}  # (type, name as R spells it) -> name as the resource spells it
for d in os.listdir(res):
    typ = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, f)
        if typ != 'values':
            present[(typ, f.split('.')[0])] = f.split('.')[0]
            continue
        text = open(path, encoding='utf-8').read()
        for tag, n in re.findall(r'<(\w+)\s+name="([^"]+)"', text):
            tag = {'string-array': 'array', 'integer-array': 'array', 'item': None}.get(tag, tag)
            if tag:
                present[(tag, n.replace('.', '_'))] = n

print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for (typ, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
    if (typ, n) in present:
        print(f'  <public type="{typ}" name="{present[(typ, n)]}" id="0x{v:08x}"/>')
print('</resources>')
