#!/usr/bin/env python3
"""fix_res.py SRC_RES DST_RES : copy an AAR res/ dir, rewriting aapt2-only syntax so Debian aapt (v1) accepts it:
 1. <id name="x"/>            -> <item type="id" name="x"/>
 2. <macro name="m">V</macro>  -> removed; every @macro/m in the dir's XML replaced by V (recursively)
 4. in non-values XML (layouts...), ="@id/x" -> ="@+id/x" (aapt v1 rejects forward references)
 5. <dimen name="x">30%</dimen> -> <item type="dimen" format="fraction" name="x">30%</item>
 3. <attr format=".." name="android:x"/> inside declare-styleable -> <attr name="android:x"/>
 6. folders qualified -v30 and higher are left out (Debian's framework-res.apk is API 29)
 7. android:lStar (API 31) is dropped wherever it stands; the styleables that declared it are listed in
    DST_RES-lstar.txt, and fix_r.py puts it back into their R arrays"""
import sys, os, re, shutil
src, dst = sys.argv[1], sys.argv[2]
if os.path.exists(dst): shutil.rmtree(dst)
shutil.copytree(src, dst)
for d in os.listdir(dst):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) >= 30: shutil.rmtree(os.path.join(dst, d))
macros = {}
mre = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
files = [os.path.join(r, f) for r, _, fs in os.walk(dst) for f in fs if f.endswith('.xml')]
for p in files:
    if os.path.basename(os.path.dirname(p)).startswith('values'):
        s = open(p, encoding='utf-8').read()
        for n, v in mre.findall(s): macros[n] = v.strip()
def expand(v, depth=0):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: expand(macros[m.group(1)], depth+1) if depth < 10 else m.group(0), v)
for p in files:
    s = open(p, encoding='utf-8').read(); o = s
    s = mre.sub('', s)
    s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
    s = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', s)
    if macros: s = expand(s)
    for styleable in re.findall(r'<declare-styleable\s+name="([^"]+)"\s*>(?:(?!</declare-styleable>).)*?<attr\s+name="android:lStar"\s*/>', s, re.S):
        open(dst.rstrip('/') + '-lstar.txt', 'a').write(styleable + '\n')
    s = re.sub(r'<attr\s+name="android:lStar"\s*/>', '', s)
    s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
    s = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%p?)\s*</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
    if not os.path.basename(os.path.dirname(p)).startswith('values'):
        s = s.replace('="@id/', '="@+id/')
    if s != o: open(p, 'w', encoding='utf-8').write(s)
print(f'{src}: {len(macros)} macros inlined')
