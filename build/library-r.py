"""Writes one R.java per Android library package, holding only that library's symbols (its R.txt)
with the values that aapt gave them in the app's R.txt.
Usage: library-r.py APP_R_TXT OUT_DIR LIBRARY_DIR...
"""
import os, re, sys

# The first commit holds these R classes itself; a second copy would clash.
KEEP = {"androidx.recyclerview", "com.google.android.play.corecommon", "com.syvitia"}


def symbols(path):
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


app = symbols(sys.argv[1])
out = sys.argv[2]
for lib in sys.argv[3:]:
    manifest = open(os.path.join(lib, "AndroidManifest.xml")).read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    if package in KEEP:
        continue
    types = {}
    for (kind, name) in symbols(os.path.join(lib, "R.txt")):
        if (kind, name) in app:
            types.setdefault(kind, []).append(name)
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(types):
        lines.append("    public static final class %s {" % kind)
        for name in sorted(types[kind]):
            java_type, value = app[(kind, name)]
            if java_type == "int[]":
                value = value.replace("{", "{ ").strip()
                lines.append("        public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("        public static final int %s = %s;" % (name, value))
        lines.append("    }")
    lines.append("}")
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")
