#!/usr/bin/env python3
"""Stages the tree, and type-checks it.

  tools/stage.py                 moves each file with `git mv` so that src/main/java holds the largest set
                                 of files that compiles together, src/pending/java the rest of the first
                                 commit's files, and src/held/java the project's new files that wait on them
  tools/stage.py --dry-run       the same, moving nothing
  tools/stage.py --check OUT     one compile of src/main/java with src/pending/java; every diagnostic to OUT
  tools/stage.py --save-patches  writes each edited pending file's change to tools/patches/REL.patch (a diff
                                 against the first commit) and puts the file back as it was
  tools/stage.py --unpack REL... writes the saved patch into each pending file, to go on editing it

Files under src/pending/java wait unchanged. A fix to one file that does not compile yet waits as a patch
in tools/patches (REL.patch, REL relative to src/pending/java); a pending file that differs from the first
commit is taken as it stands (being edited), else with its patch applied. The call-site fixes that they need (an import that names a
class under another name, a renamed member) are written as rules in tools/rewrites/*.py, each a list
RULES of (path regex, pattern regex, replacement) applied with re.sub(pattern, replacement, text, flags=re.M)
to every pending file whose relative path matches. The compile sees pending files with their rules
applied, and a file that moves in is written with them applied.

Files listed in tools/left-out.tsv (second copies of a class) are never compiled or moved in.

Run `mvn -q -B -pl android-libs package` first (the AAR classes and R sources). A round compiles the
candidates (Kotlin, then Java against the Kotlin classes) and drops every file that has an error;
rounds repeat until one compiles clean (under a minute each, about 3 GB; at most four run at once).
"""
import fcntl
import functools
import glob
import importlib.util
import os
import re
import shutil
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MAIN, PENDING, HELD = "src/main/java", "src/pending/java", "src/held/java"
K = "2.4.21"
M2 = os.path.expanduser("~/.m2/repository/org/jetbrains")


def jar(group, artifact, version=K):
    return "%s/%s/%s/%s/%s-%s.jar" % (M2, group, artifact, version, artifact, version)


def classpath():
    path = os.path.join(ROOT, "app/target/classpath.txt")
    if not os.path.exists(path) or not os.path.getsize(path):
        subprocess.run(["mvn", "-q", "-B", "-pl", "app", "dependency:build-classpath",
                        "-Dmdep.outputFile=" + path], cwd=ROOT, check=True)
    return open(path).read().strip()


def sources(top):
    found = []
    for dirpath, _, files in os.walk(os.path.join(ROOT, top)):
        for name in files:
            if name.endswith((".kt", ".java")):
                found.append(os.path.relpath(os.path.join(dirpath, name), os.path.join(ROOT, top)))
    return found


def where(rel):
    for top in (MAIN, HELD):
        if os.path.exists(os.path.join(ROOT, top, rel)):
            return top
    return PENDING


def first_commit_files():
    """The relative paths of the first commit's source files: only these move between the two folders."""
    listing = subprocess.run(["git", "ls-tree", "-r", "--name-only", first_commit(), "src/main/java"], cwd=ROOT,
                             capture_output=True, text=True, check=True).stdout.split("\n")
    return {path[len(MAIN) + 1:] for path in listing if path.startswith(MAIN + "/")}


def left_out():
    """First-commit files that stay out of the build (tools/left-out.tsv: a second copy of a class)."""
    path = os.path.join(ROOT, "tools/left-out.tsv")
    return {line.split("\t")[0] for line in open(path, encoding="utf-8") if line.strip() and not line.startswith("#")}


def load_rules():
    rules = []
    for path in sorted(glob.glob(os.path.join(ROOT, "tools/rewrites/*.py"))):
        spec = importlib.util.spec_from_file_location(os.path.basename(path)[:-3], path)
        module = importlib.util.module_from_spec(spec)
        spec.loader.exec_module(module)
        rules += [(re.compile(p), re.compile(pattern, re.M), repl) for p, pattern, repl in module.RULES]
    return rules


PATCHES = os.path.join(ROOT, "tools/patches")


@functools.lru_cache(None)
def first_commit():
    return subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], cwd=ROOT, capture_output=True,
                          text=True, check=True).stdout.split()[0]


def original(rel):
    return subprocess.run(["git", "show", "%s:%s/%s" % (first_commit(), MAIN, rel)], cwd=ROOT,
                          capture_output=True).stdout.decode("utf-8")


def patch_path(rel):
    return os.path.join(PATCHES, rel + ".patch")


def patched(rel):
    """A pending file's text: as it stands where it is being edited, else with its saved patch applied."""
    path = os.path.join(ROOT, PENDING, rel)
    text = open(path, encoding="utf-8", newline="").read()
    if not os.path.exists(patch_path(rel)) or text != original(rel):
        return text  # no patch, or being edited
    with tempfile.TemporaryDirectory() as work:
        out = os.path.join(work, "out")
        subprocess.run(["patch", "-s", "-o", out, path, patch_path(rel)], check=True)
        return open(out, encoding="utf-8", newline="").read()


def save_patches():
    """Turns each edited pending file into a saved patch against the first commit, and restores the file."""
    rels = sources(PENDING)
    blobs = {}
    for line in subprocess.run(["git", "ls-tree", "-r", first_commit(), MAIN], cwd=ROOT, capture_output=True,
                               text=True, check=True).stdout.splitlines():
        meta, path = line.split("\t", 1)
        blobs[path[len(MAIN) + 1:]] = meta.split()[2]
    hashes = subprocess.run(["git", "hash-object", "--stdin-paths"], cwd=ROOT, capture_output=True, text=True,
                            check=True, input="\n".join(os.path.join(PENDING, r) for r in rels)).stdout.split()
    for rel, blob in zip(rels, hashes):
        if rel not in blobs or blobs[rel] == blob:
            continue  # a new file (stage moves it to src/held/java), or unchanged
        path = os.path.join(ROOT, PENDING, rel)
        before = original(rel)
        now = open(path, encoding="utf-8", newline="").read()
        with tempfile.TemporaryDirectory() as work:
            a, b = os.path.join(work, "a"), os.path.join(work, "b")
            for name, text in ((a, before), (b, now)):
                with open(name, "w", encoding="utf-8", newline="") as f:
                    f.write(text)
            diff = subprocess.run(["diff", "-u", "--label", "a/" + rel, "--label", "b/" + rel, a, b],
                                  capture_output=True, text=True).stdout
        os.makedirs(os.path.dirname(patch_path(rel)), exist_ok=True)
        with open(patch_path(rel), "w", encoding="utf-8", newline="") as f:
            f.write(diff)
        with open(path, "w", encoding="utf-8", newline="") as f:
            f.write(before)
        print("saved " + os.path.relpath(patch_path(rel), ROOT))


def rewritten(rel, rules):
    """The text of a pending file with its patch and the rules applied, or None where nothing changes it."""
    path = os.path.join(ROOT, PENDING, rel)
    text = open(path, encoding="utf-8", newline="").read()
    new = patched(rel)
    for path_re, pattern, repl in rules:
        if path_re.search(rel):
            new = pattern.sub(repl, new)
    return new if new != text else None


class Tree:
    """The source paths to compile: main files as they are, pending files with the rules applied."""

    def __init__(self, rules):
        self.mirror = tempfile.mkdtemp()
        self.rules = rules
        self.paths = {}

    def path(self, rel):
        if rel not in self.paths:
            if where(rel) != PENDING:
                self.paths[rel] = os.path.join(where(rel), rel)
            else:
                text = rewritten(rel, self.rules)
                if text is None:
                    self.paths[rel] = os.path.join(PENDING, rel)
                else:
                    copy = os.path.join(self.mirror, PENDING, rel)
                    os.makedirs(os.path.dirname(copy), exist_ok=True)
                    with open(copy, "w", encoding="utf-8", newline="") as f:
                        f.write(text)
                    self.paths[rel] = copy
        return self.paths[rel]

    def errors(self, log):
        """Maps each error of the log back to its file's relative path."""
        prefixes = [self.mirror + "/" + PENDING + "/", MAIN + "/", PENDING + "/", HELD + "/"]
        bad = set()
        for m in re.finditer(r"^(\S+?\.(?:kt|java)):\d+:(?:\d+:)? error", log, re.M):
            for prefix in prefixes:
                if m.group(1).startswith(prefix):
                    bad.add(m.group(1)[len(prefix):])
        return bad

    def readable(self, log):
        return log.replace(self.mirror + "/", "")

    def close(self):
        shutil.rmtree(self.mirror, ignore_errors=True)


def fixed_sources():
    """The R classes, and the stand-ins in stubs/ (always compiled with the app, never staged)."""
    found = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(ROOT, "android-libs/target/r-src")) for f in fs]
    return found + [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(ROOT, "stubs"))
                    for f in fs if f.endswith((".kt", ".java"))]


def kotlin(tree, files, cp, out):
    compiler = ":".join([jar("kotlin", "kotlin-compiler-embeddable"), jar("kotlin", "kotlin-stdlib"),
                         jar("kotlin", "kotlin-script-runtime"), jar("kotlin", "kotlin-daemon-embeddable"),
                         jar("kotlin", "kotlin-build-tools-api"), M2 + "/annotations/13.0/annotations-13.0.jar",
                         sorted(glob.glob(M2 + "/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar"))[0]])
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as args:
        args.write("\n".join([tree.path(f) for f in files] + fixed_sources()))
    result = subprocess.run(["java", "-Xmx12g", "-Xss8m", "-cp", compiler, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                             "-Xplugin=" + jar("kotlin", "kotlin-compose-compiler-plugin-embeddable"),
                             "-Xplugin=" + jar("kotlin", "kotlin-serialization-compiler-plugin-embeddable"),
                             "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-Xrender-internal-diagnostic-names",
                             "-cp", cp, "-d", out, "@" + args.name], cwd=ROOT, capture_output=True, text=True)
    os.unlink(args.name)
    return result.stdout + result.stderr


def javac(tree, files, cp, out):
    java = [tree.path(f) for f in files if f.endswith(".java")]
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as args:
        args.write("\n".join(java + [f for f in fixed_sources() if f.endswith(".java")]))
    result = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-proc:none",
                             "-d", out, "-cp", out + ":" + cp, "@" + args.name],
                            cwd=ROOT, capture_output=True, text=True)
    os.unlink(args.name)
    return result.stdout + result.stderr


def compile_round(tree, candidates, cp):
    """Compiles the candidates once: Kotlin, then (where Kotlin is clean) Java. Returns (files with errors, log)."""
    with tempfile.TemporaryDirectory() as out:
        log = kotlin(tree, sorted(candidates), cp, out)
        bad = tree.errors(log)
        if not bad and re.search(r"^error:", log, re.M):
            sys.exit("kotlinc failed:\n" + log[-5000:])
        if not bad:
            log += javac(tree, sorted(candidates), cp, out)
            bad = tree.errors(log)
            if not bad and re.search(r"^(error|javac): ", log, re.M):
                sys.exit("javac failed:\n" + log[-5000:])
    return bad, tree.readable(log)


def lock():
    """At most four compiles at once on one machine."""
    for i in range(1, 5):
        handle = open("/tmp/compile-tree.%d.lock" % i, "w")
        try:
            fcntl.flock(handle, fcntl.LOCK_EX | fcntl.LOCK_NB)
            return handle
        except OSError:
            handle.close()
    handle = open("/tmp/compile-tree.4.lock", "w")
    fcntl.flock(handle, fcntl.LOCK_EX)
    return handle


def main():
    if "--save-patches" in sys.argv:
        return save_patches()
    if "--unpack" in sys.argv:
        for rel in sys.argv[sys.argv.index("--unpack") + 1:]:
            text = patched(rel)
            with open(os.path.join(ROOT, PENDING, rel), "w", encoding="utf-8", newline="") as f:
                f.write(text)
        return
    held = lock()
    cp = classpath()
    tree = Tree(load_rules())
    candidates = (set(sources(MAIN)) | set(sources(PENDING)) | set(sources(HELD))) - left_out()
    try:
        if "--check" in sys.argv:
            bad, log = compile_round(tree, candidates, cp)
            with open(sys.argv[sys.argv.index("--check") + 1], "w") as f:
                f.write(log)
            print("%d errors in %d files" % (len(re.findall(r": error", log)), len(bad)))
            return
        while True:
            bad, _ = compile_round(tree, candidates, cp)
            print("round: %d candidates, %d with errors" % (len(candidates), len(bad)), flush=True)
            if not bad:
                break
            candidates -= bad
        moves = 0
        first = first_commit_files()
        for rel in sorted(set(sources(MAIN)) | set(sources(PENDING)) | set(sources(HELD))):
            want = MAIN if rel in candidates else PENDING if rel in first else HELD
            have = where(rel)
            if want == have:
                continue
            moves += 1
            if "--dry-run" in sys.argv:
                print("would move %s: %s -> %s" % (rel, have, want))
                continue
            text = rewritten(rel, tree.rules) if have == PENDING else None
            os.makedirs(os.path.dirname(os.path.join(ROOT, want, rel)), exist_ok=True)
            if subprocess.run(["git", "ls-files", "--error-unmatch", os.path.join(have, rel)],
                              cwd=ROOT, capture_output=True).returncode == 0:
                subprocess.run(["git", "mv", os.path.join(have, rel), os.path.join(want, rel)], cwd=ROOT, check=True)
            else:
                # A file that a hand moved without git (or a new one) moves the plain way.
                os.rename(os.path.join(ROOT, have, rel), os.path.join(ROOT, want, rel))
            if text is not None:
                with open(os.path.join(ROOT, want, rel), "w", encoding="utf-8", newline="") as f:
                    f.write(text)
            if have == PENDING and os.path.exists(patch_path(rel)):
                subprocess.run(["git", "rm", "-q", "--cached", "--ignore-unmatch", patch_path(rel)], cwd=ROOT)
                os.remove(patch_path(rel))
        print("%d files compile; %d moved" % (len(candidates), moves))
        if "--dry-run" not in sys.argv:
            save_patches()  # a file moved back out keeps its fixes as a patch, and waits unchanged
    finally:
        tree.close()
        held.close()


if __name__ == "__main__":
    main()
