#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id that src/main/java/com/selsaren/R.java
gives it: writes res/values/public.xml, and res/values/ids.xml declaring every R.id.
Run by the build (generate-resources) before aapt; both outputs are generated, not tracked."""
import os
import re
import sys
import xml.etree.ElementTree as ET

RES = 'src/main/res'
R_JAVA = 'src/main/java/com/selsaren/R.java'
OUT = ('public.xml', 'ids.xml')
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool',
               'integer': 'integer', 'string-array': 'array', 'integer-array': 'array',
               'array': 'array', 'style': 'style', 'attr': 'attr', 'plurals': 'plurals',
               'drawable': 'drawable', 'fraction': 'fraction'}

ids = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))

defined = set()
for folder in sorted(os.listdir(RES)):
    rtype = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        if rtype != 'values':
            defined.add((rtype, name.split('.')[0]))
            continue
        if name in OUT or '.tmp' in name:
            continue
        for el in ET.parse(path).getroot().iter():
            t = el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag)
            if t and el.get('name') and not el.get('name').startswith('android:'):
                defined.add((t, el.get('name')))

os.makedirs(sys.argv[1] if len(sys.argv) > 1 else 'target', exist_ok=True)  # aapt writes its .ap_ there
values = os.path.join(RES, 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'ids.xml.tmp%d' % os.getpid()), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(ids.get('id', {})):
        f.write('  <item type="id" name="%s"/>\n' % name)
        defined.add(('id', name))
    f.write('</resources>\n')
with open(os.path.join(values, 'public.xml.tmp%d' % os.getpid()), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for rtype, name in sorted(defined):
        value = ids.get(rtype, {}).get(name.replace('.', '_'))
        if value is not None:
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (rtype, name, value))
    f.write('</resources>\n')
for name in OUT:  # renamed into place whole, so that parallel builds never read half a file
    os.replace(os.path.join(values, '%s.tmp%d' % (name, os.getpid())), os.path.join(values, name))
