#!/usr/bin/env python3
"""fix_r.py GEN_DIR STYLEABLE_LIST... : puts android:lStar (0x01010647, API 31) back into the R.styleable
arrays that declared it. aapt v1 links against API 29, which lacks the attribute, so fix_res.py drops it
from the resources; library code still reads R.styleable.<Name>_android_lStar, and at run time (SDK 35)
the framework knows the attribute. The id keeps aapt's order (sorted), and the indexes after it move up."""
import os, re, sys
LSTAR = 0x01010647
gen, lists = sys.argv[1], sys.argv[2:]
names = set()
for f in lists:
    names.update(l.strip() for l in open(f) if l.strip())
for root, _, files in os.walk(gen):
    for f in files:
        if f != 'R.java':
            continue
        p = os.path.join(root, f); s = open(p).read(); o = s
        for name in names:
            m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % re.escape(name), s)
            if not m or '_android_lStar' in s and ('int %s_android_lStar ' % name) in s:
                continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
            pos = sum(1 for i in ids if i < LSTAR)
            ids.insert(pos, LSTAR)
            s = s[:m.start(1)] + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + s[m.end(1):]
            s = re.sub(r'(public static final int %s_\w+ = )(\d+);' % re.escape(name),
                       lambda k: k.group(1) + str(int(k.group(2)) + (1 if int(k.group(2)) >= pos else 0)) + ';', s)
            s = s.replace('public static final int[] %s = {' % name,
                          'public static final int %s_android_lStar = %d;\n        public static final int[] %s = {' % (name, pos, name), 1)
        if s != o:
            open(p, 'w').write(s)
