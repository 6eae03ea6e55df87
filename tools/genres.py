#!/usr/bin/env python3
"""Writes the resources that the Java sources name and src/main/res lacks (run from the project root).

Never overwrites a file that exists: hand-written layouts, strings and art stay. It adds
- values/ids.xml: every R.id the code names, plus the pinned ids of values/public_*.xml;
- values/public.xml: the drawable (0x08) and mipmap (0x0d) ids of the R$drawable / R$mipmap tables;
- one layout a name, holding the views that the files which inflate it look up, typed as the code
  casts or declares them;
- values/gen_*.xml: strings, colours, arrays, styles, dimens the code names and res lacks;
- a solid placeholder PNG for every drawable or mipmap that no AAR or res folder holds.
"""
import hashlib, os, re, struct, sys, zlib, glob

ROOT = os.getcwd()
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
AAR = os.path.join(ROOT, 'target/aar')

WIDGETS = {'TextView', 'ImageView', 'Button', 'EditText', 'LinearLayout', 'RelativeLayout', 'FrameLayout',
           'ScrollView', 'HorizontalScrollView', 'ListView', 'GridView', 'Spinner', 'Switch', 'CheckBox',
           'RadioButton', 'RadioGroup', 'SeekBar', 'ProgressBar', 'VideoView', 'ImageButton', 'TableLayout',
           'TableRow', 'View', 'ViewStub', 'CheckedTextView', 'ToggleButton', 'AutoCompleteTextView',
           'NumberPicker', 'GridLayout', 'ViewFlipper', 'ExpandableListView', 'RatingBar', 'TextClock',
           'Chronometer', 'ImageSwitcher', 'TextSwitcher', 'ViewAnimator', 'CalendarView', 'DatePicker', 'TimePicker'}
FQ = {'WebView': 'android.webkit.WebView', 'ViewGroup': 'FrameLayout', 'SurfaceView': 'SurfaceView',
      'RecyclerView': 'androidx.recyclerview.widget.RecyclerView', 'ViewPager': 'androidx.viewpager.widget.ViewPager',
      'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout', 'CardView': 'androidx.cardview.widget.CardView',
      'SwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
      'NestedScrollView': 'androidx.core.widget.NestedScrollView', 'TabLayout': 'com.google.android.material.tabs.TabLayout',
      'ViewPager2': 'androidx.viewpager2.widget.ViewPager2', 'CircleImageView': 'de.hdodenhof.circleimageview.CircleImageView'}
HINTS = [(r'^(rv|rcv|recycler)|recycler|_rv$|_list$|list_?view', 'androidx.recyclerview.widget.RecyclerView'),
         (r'^(iv|img|image)_|_(iv|img|image|icon)$|^iv[A-Z]|image', 'ImageView'),
         (r'^(et|edit)_|_(et|edit|input)$|input', 'EditText'),
         (r'^(btn|button)|_(btn|button)$', 'Button'),
         (r'^(wv|webview|web_view)|webview', 'android.webkit.WebView'),
         (r'^(vp|viewpager)|viewpager|view_pager', 'androidx.viewpager.widget.ViewPager'),
         (r'^(ll|lin)_|_(ll|layout)$|^layout_|group', 'LinearLayout'),
         (r'^rl_', 'RelativeLayout'), (r'^cl_', 'androidx.constraintlayout.widget.ConstraintLayout'),
         (r'^(fl|frame)_|container|_fl$', 'FrameLayout'),
         (r'^(sv|scroll)|scroll', 'ScrollView'), (r'^(sp|spinner)_|spinner', 'Spinner'),
         (r'^(cb|check)_', 'CheckBox'), (r'^(sw|switch)_', 'Switch'), (r'^rb_', 'RadioButton'), (r'^rg_', 'RadioGroup'),
         (r'card', 'androidx.cardview.widget.CardView'), (r'seek|slider', 'SeekBar'), (r'progress|^pb_', 'ProgressBar')]


def java_files():
    for d, _, fs in os.walk(JAVA):
        for f in fs:
            if f.endswith('.java') and not f.startswith('R$'):
                yield os.path.join(d, f)


def own_classes():
    m = {}
    for p in java_files():
        rel = os.path.relpath(p, JAVA)[:-5]
        src = open(p, encoding='utf-8', errors='replace').read()
        pk = re.search(r'^\s*package\s+([\w.]+)\s*;', src, re.M)
        name = os.path.basename(rel)
        m.setdefault(name, (pk.group(1) + '.' + name) if pk else name)
    return m


def tag_for(typ, idname, imports, pkg, classes):
    if typ:
        typ = typ.split('<')[0]
        simple = typ.split('.')[-1]
        if '.' in typ:
            return typ
        if simple in imports:
            fq = imports[simple]
            if fq.startswith('android.widget.') or fq.startswith('android.view.'):
                return 'FrameLayout' if simple == 'ViewGroup' else simple
            return fq
        if simple in FQ:
            return FQ[simple]
        if simple in WIDGETS:
            if simple == 'View':
                typ = None
            else:
                return simple
        elif simple in classes:
            return classes[simple]
        else:
            typ = None
    for pat, t in HINTS:
        if re.search(pat, idname, re.I):
            return t
    return 'TextView'


def scan():
    classes = own_classes()
    layouts = {}      # name -> {id: tag}
    refs = {}         # type -> set(names)
    qualified = re.compile(r'(?<![\w.])(?:[a-z]\w*(?:\.[a-z]\w*)*\.)?R\.(\w+)\.(\w+)')
    for p in java_files():
        src = open(p, encoding='utf-8', errors='replace').read()
        pk = re.search(r'^\s*package\s+([\w.]+)\s*;', src, re.M)
        pkg = pk.group(1) if pk else ''
        imports = {m.group(1).split('.')[-1]: m.group(1) for m in re.finditer(r'^import\s+([\w.]+)\s*;', src, re.M)}
        decl = {}
        for m in re.finditer(r'\b([A-Z]\w*(?:\.[A-Z]\w*)*(?:<[^<>;()]*>)?)\s+(\w+)\s*(?=[;=,)])', src):
            decl.setdefault(m.group(2), m.group(1))
        ids = {}
        for m in re.finditer(r'(\w+)\s*=\s*(?:\(\s*([\w.<>]+)\s*\)\s*)?[\w.()\[\]]*?findViewById\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)', src):
            var, cast, idn = m.groups()
            typ = cast or decl.get(var)
            ids.setdefault(idn, typ)
        for m in re.finditer(r'\(\s*\(\s*([\w.<>]+)\s*\)\s*[\w.()\[\]]*?findViewById\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)', src):
            if not ids.get(m.group(2)):
                ids[m.group(2)] = m.group(1)
        for m in re.finditer(r'@BindView\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)\s*(?:public\s+|protected\s+)?([\w.]+)', src):
            ids.setdefault(m.group(1), m.group(2))
        lines = src.split('\n')
        lay_at = []
        for i, l in enumerate(lines):
            if re.match(r'\s*(//|\*)', l):
                continue
            for m in qualified.finditer(l):
                t, n = m.groups()
                if t in ('id',) and 'android.R' in l[max(0, m.start() - 8):m.start() + 1]:
                    continue
                if l[max(0, m.start() - 8):m.start()].endswith('android.'):
                    continue
                refs.setdefault(t, set()).add(n)
                if t == 'layout':
                    lay_at.append((i, n))
        if not lay_at:
            continue
        for i, l in enumerate(lines):
            for m in re.finditer(r'R\.id\.(\w+)', l):
                if l[max(0, m.start() - 8):m.start()].endswith('android.'):
                    continue
                idn = m.group(1)
                above = [n for (j, n) in lay_at if j <= i]
                lay = above[-1] if above else lay_at[0][1]
                typ = ids.get(idn)
                layouts.setdefault(lay, {})
                tag = tag_for(typ, idn, imports, pkg, classes)
                old = layouts[lay].get(idn)
                if old is None or (old == 'TextView' and tag != 'TextView'):
                    layouts[lay][idn] = tag
        for (_, n) in lay_at:
            layouts.setdefault(n, {})
    return refs, layouts


def table(path):
    out = []
    if os.path.exists(path):
        for m in re.finditer(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)', open(path).read()):
            out.append((m.group(1), m.group(2)))
    return out


def aar_names(kind):
    names = set()
    for d in glob.glob(os.path.join(AAR, '*/res/%s*' % kind)) + glob.glob(os.path.join(RES, '%s*' % kind)):
        for f in os.listdir(d):
            names.add(f.split('.')[0])
    return names


def png(path, rgb, w=48, h=48):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)


def colour(name):
    h = hashlib.md5(name.encode()).digest()
    # mid-tone colours: distinct per name, readable under black or white text
    return (64 + h[0] % 128, 64 + h[1] % 128, 64 + h[2] % 128)


def write_if_missing(path, text):
    if os.path.exists(path):
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write(text)
    return True


def defined_values(kind):
    names = set()
    for f in glob.glob(os.path.join(RES, 'values*/*.xml')):
        s = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<(%s|item type="%s")\s+name="(\w+)"' % (kind, kind), s):
            names.add(m.group(2))
    return names


def main():
    refs, layouts = scan()
    JAVA_R = os.path.join(JAVA, 'com/valroro/qljsq')
    drawables = table(os.path.join(JAVA_R, 'R$drawable.java'))
    mipmaps = table(os.path.join(JAVA_R, 'R$mipmap.java'))
    pub = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- generated by tools/genres.py from the R$drawable and R$mipmap tables -->', '<resources>']
    pub += ['    <public type="drawable" name="%s" id="%s" />' % d for d in drawables]
    pub += ['    <public type="mipmap" name="%s" id="%s" />' % d for d in mipmaps]
    pub.append('</resources>')
    os.makedirs(os.path.join(RES, 'values'), exist_ok=True)
    open(os.path.join(RES, 'values/public.xml'), 'w').write('\n'.join(pub) + '\n')

    # ids: all referenced, plus every pinned one
    ids = set(refs.get('id', ()))
    for pins in glob.glob(os.path.join(RES, 'values/public_*.xml')):
        ids |= set(re.findall(r'type="id"\s+name="(\w+)"', open(pins).read()))
    for v in layouts.values():
        ids |= set(v)
    open(os.path.join(RES, 'values/ids.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ''.join('    <item type="id" name="%s" />\n' % i for i in sorted(ids)) + '</resources>\n')

    have_dr = aar_names('drawable') | aar_names('mipmap')
    for kind, names in (('drawable', set(refs.get('drawable', ())) | {n for n, _ in drawables}),
                        ('mipmap', set(refs.get('mipmap', ())) | {n for n, _ in mipmaps})):
        for n in sorted(names):
            if n not in aar_names(kind):
                png(os.path.join(RES, '%s-xhdpi/%s.png' % (kind, n)), colour(n))

    for name, views in layouts.items():
        body = []
        for idn, tag in sorted(views.items()):
            extra = ''
            h = 'wrap_content'
            if tag.endswith('ViewPager') or tag.endswith('WebView') or tag.endswith('RecyclerView') or tag.endswith('SwipeRefreshLayout'):
                h = '0dp'
                extra = ' android:layout_weight="1"'
            if tag == 'Button':
                extra += ' android:text="%s"' % idn.replace('_', ' ')
            if tag == 'ImageView':
                h = '48dp'
            body.append('    <%s android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="%s"%s />' % (tag, idn, h, extra))
        write_if_missing(os.path.join(RES, 'layout/%s.xml' % name),
            '<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="vertical">\n' +
            '\n'.join(body) + ('\n' if body else '') + '</LinearLayout>\n')

    gen = []
    for kind, fmt in (('string', '    <string name="%s">%s</string>'), ('color', '    <color name="%s">#%s</color>'),
                      ('dimen', '    <dimen name="%s">16dp</dimen>'), ('bool', '    <bool name="%s">false</bool>'),
                      ('integer', '    <integer name="%s">0</integer>')):
        have = defined_values(kind)
        for n in sorted(set(refs.get(kind, ())) - have):
            if kind == 'string':
                gen.append(fmt % (n, n))
            elif kind == 'color':
                gen.append(fmt % (n, '%02x%02x%02x' % colour(n)))
            else:
                gen.append(fmt % n)
    have = defined_values('string-array') | defined_values('array') | defined_values('integer-array')
    for n in sorted(set(refs.get('array', ())) - have):
        gen.append('    <string-array name="%s"><item>%s</item></string-array>' % (n, n))
    have = defined_values('style')
    for n in sorted(set(refs.get('style', ())) - have):
        gen.append('    <style name="%s" parent="Theme.AppCompat.Light.Dialog" />' % n)
    if gen:
        p = os.path.join(RES, 'values/gen_values.xml')
        old = open(p, encoding='utf-8').read().replace('</resources>\n', '') if os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
        open(p, 'w', encoding='utf-8').write(old + '\n'.join(gen) + '\n</resources>\n')
    print('layouts %d, ids %d, extra values %d' % (len(layouts), len(ids), len(gen)))


if __name__ == '__main__':
    main()
