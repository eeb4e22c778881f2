#!/usr/bin/env python3
"""class_version.py JAR : rewrites, in place, the class files of JAR that were compiled for a newer Java
than 17 (class file major version > 61) to version 61, so that the app and its tests run on Java 17.
The served flexible-adapter 5.1.0 is built with target 21 although it uses nothing past Java 8."""
import sys, zipfile, shutil, os
jar = sys.argv[1]
with zipfile.ZipFile(jar) as z:
    items = [(i, z.read(i.filename)) for i in z.infolist()]
if not any(i.filename.endswith('.class') and d[:4] == b'\xca\xfe\xba\xbe' and int.from_bytes(d[6:8], 'big') > 61 for i, d in items):
    sys.exit(0)
tmp = jar + '.tmp'
with zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as out:
    for i, d in items:
        if i.filename.endswith('.class') and d[:4] == b'\xca\xfe\xba\xbe' and int.from_bytes(d[6:8], 'big') > 61:
            d = d[:6] + (61).to_bytes(2, 'big') + d[8:]
        out.writestr(i, d)
shutil.move(tmp, jar)
