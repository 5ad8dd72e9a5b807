#!/usr/bin/env python3
"""Links the app's manifest and res with the libraries' res (unpacked AARs) against Debian's
framework-res.apk into the resource apk that Robolectric loads, and writes the library packages'
R classes. kr.milarix.app.R stays the given R.java (res/values/public.xml keeps its ids).
Debian's aapt is aapt v1, so the libraries' res is first copied into the form it reads: <id> tags
become <item type="id">, macros are inlined, android: attrs lose the formats that redefine them, forward @id references
become @+id, percent dimens become fractions, and what needs a framework newer than API 29 is left out.
Usage: res.py FRAMEWORK_APK AAR_DIR BUILD_DIR SRC_DIR"""
import os, re, shutil, subprocess, sys

fw, aars, out, src = sys.argv[1:5]
os.chdir(os.path.dirname(os.path.abspath(__file__)))
NEWER = re.compile(r'-v(3\d|[4-9]\d)\b')
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
lib = os.path.join(out, 'libres')
shutil.rmtree(lib, ignore_errors=True)
dirs, pkgs, macros = [], [], {}
for name in sorted(os.listdir(aars)):
    res = os.path.join(aars, name, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    dest = os.path.join(lib, name)
    # the framework here is API 29: leave out what only newer versions use
    shutil.copytree(res, dest, ignore=lambda d, fs: [f for f in fs if d == res and NEWER.search(f)])
    dirs.append(dest)
    with open(os.path.join(aars, name, 'AndroidManifest.xml')) as f:
        pkgs.append(re.search(r'package="([^"]+)"', f.read()).group(1))
files = [os.path.join(dp, f) for d in dirs for dp, _, fs in os.walk(d) for f in fs if f.endswith('.xml')]
texts = {}
for p in files:
    with open(p, encoding='utf-8') as f:
        texts[p] = t = f.read()
    macros.update(MACRO.findall(t))
def inline(m):
    v = macros[m.group(1)]
    return re.sub(r'@macro/(\w+)', inline, v)
for p, t in texts.items():
    t = MACRO.sub('', t)
    t = re.sub(r'@macro/(\w+)', inline, t)
    t = t.replace('"@id/', '"@+id/')
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = t.replace('<attr name="android:lStar"/>', '')   # API 31; its styleable index is aliased below
    with open(p, 'w', encoding='utf-8') as f:
        f.write(t)
os.makedirs(src, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', 'src/main/AndroidManifest.xml',
       '-S', 'src/main/res'] + [a for d in dirs for a in ('-S', d)] + \
      ['-I', fw, '-F', os.path.join(out, 'resources.ap_'), '-J', src, '--extra-packages', ':'.join(pkgs)]
subprocess.run(cmd, check=True)
os.remove(os.path.join(src, 'kr', 'milarix', 'app', 'R.java'))
for dp, _, fs in os.walk(src):
    for f in fs:
        p = os.path.join(dp, f)
        with open(p, encoding='utf-8') as fh:
            t = fh.read()
        t = re.sub(r'/\*.*?\*/\s*', '', t, flags=re.S)
        t = re.sub(r'(\n(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*\d+;)',
                   r'\1\n\2public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;', t)
        with open(p, 'w', encoding='utf-8') as fh:
            fh.write(t)
