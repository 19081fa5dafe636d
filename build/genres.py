#!/usr/bin/env python3
# Usage: python3 build/genres.py .
# Creates the resources that the code names and res/ lacks (plain placeholders); never overwrites.
import os, re, sys, glob, struct, math, zlib
root = sys.argv[1] if len(sys.argv) > 1 else '/work/main'
src = os.path.join(root, 'src/main/java')
res = os.path.join(root, 'src/main/res')
refs = {}
for dp, dn, fn in os.walk(src):
    for f in fn:
        t = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
        for m in re.finditer(r'\bR\.(id|string|layout|drawable|color|anim|dimen|style|menu|raw|integer|bool|mipmap|attr)\.([A-Za-z0-9_]+)', t):
            refs.setdefault(m.group(1), set()).add(m.group(2))
# also types imported as "import ...R.id" etc are rare; ignore
def existing(kind):
    names = set()
    for f in glob.glob(os.path.join(res, 'values*/*.xml')):
        t = open(f).read()
        if kind == 'id':
            names |= set(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', t)) | set(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', t))
        elif kind == 'style':
            names |= set(n.replace('.', '_') for n in re.findall(r'<style name="([^"]+)"', t))
        else:
            names |= set(re.findall(r'<%s name="([^"]+)"' % kind, t))
            names |= set(re.findall(r'<item[^>]*type="%s"[^>]*name="([^"]+)"' % kind, t))
    for f in glob.glob(os.path.join(res, '*/*.xml')):
        if kind == 'id':
            names |= set(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(f).read()))
    d = {'layout': 'layout', 'drawable': 'drawable', 'anim': 'anim', 'menu': 'menu', 'raw': 'raw', 'mipmap': 'mipmap'}.get(kind)
    if d:
        for f in glob.glob(os.path.join(res, d + '*/*')):
            names.add(os.path.splitext(os.path.basename(f))[0])
    return names
def human(n):
    s = re.sub(r'_+', ' ', n).strip()
    return s[:1].upper() + s[1:]
def add_values(fname, kind, lines):
    if not lines: return
    path = os.path.join(res, 'values', fname)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        t = open(path).read().rstrip()
        assert t.endswith('</resources>')
        t = t[:-len('</resources>')] + ''.join('    ' + l + '\n' for l in lines) + '</resources>\n'
    else:
        t = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    ' + l + '\n' for l in lines) + '</resources>\n'
    open(path, 'w').write(t)
def esc(s): return s.replace("'", "\\'").replace('&', '&amp;').replace('<', '&lt;')
ids = sorted(refs.get('id', set()) - existing('id'))
add_values('ids.xml', 'id', ['<item type="id" name="%s" />' % n for n in ids])
strs = sorted(refs.get('string', set()) - existing('string'))
add_values('strings.xml', 'string', ['<string name="%s">%s</string>' % (n, esc(human(n))) for n in strs])
cols = sorted(refs.get('color', set()) - existing('color'))
def colval(n):
    l = n.lower()
    if 'transparent' in l: return '#00000000'
    if 'accent' in l: return '#FF3F8FD8'
    if 'bg' in l: return '#FF2A2A2E'
    if 'disable' in l: return '#FF8A8A8A'
    return '#FFE8E8E8'
add_values('colors.xml', 'color', ['<color name="%s">%s</color>' % (n, colval(n)) for n in cols])
dims = sorted(refs.get('dimen', set()) - existing('dimen') - {'m3_back_progress_bottom_container_max_scale_x_distance', 'm3_back_progress_bottom_container_max_scale_y_distance'})
add_values('dimens.xml', 'dimen', ['<dimen name="%s">%s</dimen>' % (n, '96dp' if 'Portrait' in n else '16dp') for n in dims])
ints = sorted(refs.get('integer', set()) - existing('integer'))
add_values('integers.xml', 'integer', ['<integer name="%s">%s</integer>' % (n, 8) for n in ints])
bools = sorted(refs.get('bool', set()) - existing('bool'))
add_values('bools.xml', 'bool', ['<bool name="%s">false</bool>' % n for n in bools])
attrs = sorted(refs.get('attr', set()) - existing('attr') - {'colorSurface', 'state_checked'})
add_values('attrs.xml', 'attr', ['<attr name="%s" format="color" />' % n for n in attrs])
def write(path, text, binary=False):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path):
        open(path, 'wb' if binary else 'w').write(text)
for n in sorted(refs.get('layout', set()) - existing('layout')):
    write(os.path.join(res, 'layout', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent" />\n')
for n in sorted(refs.get('menu', set()) - existing('menu')):
    write(os.path.join(res, 'menu', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android" />\n')
ANIM = {
 'fade_in': '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0" />',
 'fade_out': '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="1.0" android:toAlpha="0.0" />',
 'hold': '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromXDelta="0" android:toXDelta="0" />',
 'rotate_clockwise': '<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="1000" android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:repeatCount="infinite" />',
}
def tr(fx, tx, fy, ty):
    return '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromXDelta="%s" android:toXDelta="%s" android:fromYDelta="%s" android:toYDelta="%s" />' % (fx, tx, fy, ty)
for n in sorted(refs.get('anim', set()) - existing('anim')):
    if n in ANIM: body = ANIM[n]
    else:
        l = n
        frm = {'bottom': ('0', '0', '100%', '0'), 'top': ('0', '0', '-100%', '0'), 'left': ('-100%', '0', '0', '0'), 'right': ('100%', '0', '0', '0')}
        side = next((s for s in frm if l.endswith(s)), 'bottom')
        fx, tx, fy, ty = frm[side]
        if '_to_' in l: fx, tx, fy, ty = tx, fx, ty, fy
        body = tr(fx, tx, fy, ty)
    write(os.path.join(res, 'anim', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')
def shape_color(n):
    l = n.lower()
    if 'alert' in l or 'prohibition' in l: return '#FFC0392B'
    if 'primary' in l or 'selected' in l: return '#FF2F6FB0'
    if 'white' in l: return '#FFFFFFFF'
    if 'black' in l or 'cover' in l: return '#FF000000'
    if 'transparent' in l or 'null' in l: return '#00000000'
    if 'gray' in l or 'none' in l or 'silhouette' in l: return '#FF808080'
    if 'kupo' in l: return '#FFE0B040'
    if 'materia' in l: return '#FF40A060'
    return '#FF6A5ACD'
for n in sorted(refs.get('drawable', set()) - existing('drawable')):
    shape = 'oval' if ('oval' in n or 'circle' in n) else 'rectangle'
    write(os.path.join(res, 'drawable', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="%s">\n    <solid android:color="%s" />\n    <size android:width="24dp" android:height="24dp" />\n</shape>\n' % (shape, shape_color(n)))
def wav(freq):
    rate = 8000; n = rate // 5
    data = b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * freq * i / rate))) for i in range(n))
    return b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate * 2, 2, 16) + b'data' + struct.pack('<I', len(data)) + data
for i, n in enumerate(sorted(refs.get('raw', set()) - existing('raw'))):
    write(os.path.join(res, 'raw', n + '.wav'), wav(440 + 40 * i), True)
def png(w, h, rgba):
    raw = b''.join(b'\x00' + bytes(rgba) * w for _ in range(h))
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
for n in sorted(refs.get('mipmap', set()) - existing('mipmap')):
    write(os.path.join(res, 'mipmap', n + '.png'), png(48, 48, (47, 111, 176, 255)), True)
print({k: len(v) for k, v in refs.items()})
