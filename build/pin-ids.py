#!/usr/bin/env python3
"""Writes public.xml (and ids.xml) pinning each resource that the given res dirs define to the number
that a first-commit R$<type>.java file gives its name. Usage: pin-ids.py <java src> <out values dir> <res dir>..."""
import os, re, sys
from collections import Counter, defaultdict
from xml.etree import ElementTree

java, out, resdirs = sys.argv[1], sys.argv[2], sys.argv[3:]
FILE_TYPES = {'drawable', 'mipmap', 'layout', 'anim', 'animator', 'color', 'font', 'raw', 'xml', 'menu',
              'interpolator', 'transition'}
VALUE_TAGS = {'dimen': 'dimen', 'integer': 'integer', 'string': 'string', 'color': 'color', 'bool': 'bool',
              'style': 'style', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'attr': 'attr', 'declare-styleable': 'styleable', 'plurals': 'plurals', 'fraction': 'fraction'}

defined = defaultdict(set)
for res in resdirs:
    for sub in os.listdir(res):
        kind = sub.split('-')[0]
        path = os.path.join(res, sub)
        for f in os.listdir(path):
            fp = os.path.join(path, f)
            if kind in FILE_TYPES:
                defined[kind].add(f.split('.')[0])
            if not f.endswith('.xml'):
                continue
            text = open(fp, encoding='utf-8', errors='replace').read()
            defined['id'].update(re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
            if kind != 'values':
                continue
            try:
                root = ElementTree.fromstring(text)
            except ElementTree.ParseError:
                continue
            for el in root.iter():
                name = el.get('name')
                if not name:
                    continue
                if el.tag == 'item' and el.get('type'):
                    defined[el.get('type')].add(name.replace('.', '_'))
                elif el.tag in VALUE_TAGS:
                    defined[VALUE_TAGS[el.tag]].add(name.replace('.', '_'))

numbers = defaultdict(dict)
field = re.compile(r'public\s+static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9A-Fa-f]+|\d+)\s*;')
for d, _, files in os.walk(java):
    for f in sorted(files):
        m = re.fullmatch(r'R\$(\w+)\.java', f)
        if not m:
            continue
        kind = m.group(1)
        for name, value in field.findall(open(os.path.join(d, f), encoding='utf-8').read()):
            numbers[kind].setdefault(name, int(value, 0))

publics, ids = [], []
for kind, entries in sorted(numbers.items()):
    entries = {n: v for n, v in entries.items() if n in defined[kind]}
    if not entries:
        continue
    type_byte = Counter(v >> 16 for v in entries.values()).most_common(1)[0][0]
    used = set()
    for name, value in sorted(entries.items(), key=lambda e: e[1]):
        if value >> 16 != type_byte or value in used:
            continue
        used.add(value)
        publics.append(f'    <public type="{kind}" name="{name}" id="0x{value:08x}" />')
        if kind == 'id':
            ids.append(f'    <item type="id" name="{name}" />')

with open(os.path.join(out, 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(publics) + '\n</resources>\n')
with open(os.path.join(out, 'ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(ids) + '\n</resources>\n')
print(f'pin-ids: {len(publics)} public entries')
