"""Writes src/main/res/values/public.xml: pins, for every name that src/main/res defines, the id that the given
R (src/main/java/com/belnerel/express/R.java, kept out of the build) gives it. aapt 10 can't pin attr."""
import pathlib, re, sys
root = pathlib.Path(sys.argv[1] if len(sys.argv) > 1 else '.')
res = root / 'src/main/res'
given = {}
for f in sorted((root / 'src/main/java/com/belnerel/express').glob('R*.java')):
    kind = None
    for line in f.read_text(encoding='utf-8').splitlines():
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind not in (None, 'attr', 'styleable'):
            given.setdefault(kind, {})[m.group(1)] = '0x%08x' % int(m.group(2), 0)
defined = {}
values_ids = set()
tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
        'string-array': 'array', 'integer-array': 'array', 'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals'}
for f in sorted(res.glob('*/*.xml')):
    if f.name == 'public.xml':
        continue
    t = f.read_text(encoding='utf-8')
    for m in re.finditer(r'@\+id/(\w+)', t):
        defined.setdefault('id', set()).add(m.group(1))
    d = f.parent.name.split('-')[0]
    if d == 'values':
        for m in re.finditer(r'<([\w-]+)\s+(?:[^>]*?\s)?name="([\w.]+)"', t):
            tag, name = m.group(1), m.group(2)
            if tag == 'item':
                tm = re.search(r'type="(\w+)"', m.group(0) + t[m.end():m.end() + 80].split('>')[0])
                if tm:
                    defined.setdefault(tm.group(1), set()).add(name)
                    if tm.group(1) == 'id':
                        values_ids.add(name)
            elif tag in tags:
                defined.setdefault(tags[tag], set()).add(name)
    elif d in ('xml', 'layout', 'drawable', 'menu', 'anim', 'raw', 'font', 'mipmap'):
        defined.setdefault(d, set()).add(f.stem)
lines = []
for kind in sorted(given):
    names = {n.replace('.', '_'): n for n in defined.get(kind, ())}
    for field, value in sorted(given[kind].items(), key=lambda kv: kv[1]):
        if field in names:
            lines.append(f'    <public type="{kind}" name="{names[field]}" id="{value}"/>')
            if kind == 'id' and field not in values_ids:
                # aapt 10 pins only ids that a values file declares; layouts' @+id alone is not enough
                lines.append(f'    <item type="id" name="{field}"/>')
out = res / 'values/public.xml'
text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/public_xml.py from the given R pieces: do not edit. -->\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n'
if not out.exists() or out.read_text(encoding='utf-8') != text:
    out.write_text(text, encoding='utf-8')
print(f'public.xml: {len(lines)} pinned ids')
