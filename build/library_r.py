"""Writes each AAR's R class from its own R.txt names, with the ids aapt gave in the app's R.txt."""
import os, re, sys

app_txt, aar_root, out = sys.argv[1:4]
ids = {}
for line in open(app_txt):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    ids[(typ, name)] = (kind, value)

for name in sorted(os.listdir(aar_root)):
    d = os.path.join(aar_root, name)
    r_txt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if name == "res" or not os.path.isfile(r_txt) or not os.path.isfile(manifest):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if pkg == "pl.mkonferencja.optometria":
        continue
    types = {}
    for line in open(r_txt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            types.setdefault(parts[1], []).append(parts[2])
    if not types:
        continue
    path = os.path.join(out, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for typ in sorted(types):
            f.write("  public static final class %s {\n" % typ)
            for n in sorted(set(types[typ])):
                kind, value = ids[(typ, n)]
                f.write("    public static %s %s = %s;\n" % ("final " + kind if kind == "int" else kind, n, value))
            f.write("  }\n")
        f.write("}\n")
