#!/usr/bin/env python3
"""Stages the tree: finds the largest set of files under src/main/java and src/pending/java that compiles
together (Kotlin, then Java against the Kotlin classes), and moves each file with `git mv` so that
src/main/java holds exactly that set and src/pending/java the rest, at the same relative paths.

  tools/stage.py [--dry-run]

Run `mvn -q -pl android-libs package` first. A round compiles the candidates and drops every file that
has an error; rounds repeat until one compiles clean (about half a minute each).
"""
import glob
import os
import re
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MAIN, PENDING = "src/main/java", "src/pending/java"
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
    return MAIN if os.path.exists(os.path.join(ROOT, MAIN, rel)) else PENDING


ERROR = re.compile(r"^(?:%s|%s)/(\S+?\.(?:kt|java)):\d+:(?:\d+:)? error" % (re.escape(MAIN), re.escape(PENDING)), re.M)


def kotlin(files, cp, out):
    compiler = ":".join([jar("kotlin", "kotlin-compiler-embeddable"), jar("kotlin", "kotlin-stdlib"),
                         jar("kotlin", "kotlin-script-runtime"), jar("kotlin", "kotlin-daemon-embeddable"),
                         jar("kotlin", "kotlin-build-tools-api"), jar("", "annotations", "13.0").replace("//", "/"),
                         sorted(glob.glob(M2 + "/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar"))[0]])
    r_src = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(ROOT, "android-libs/target/r-src")) for f in fs]
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as args:
        args.write("\n".join([os.path.join(where(f), f) for f in files] + r_src))
    result = subprocess.run(["java", "-Xmx12g", "-Xss8m", "-cp", compiler, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                             "-Xplugin=" + jar("kotlin", "kotlin-compose-compiler-plugin-embeddable"),
                             "-Xplugin=" + jar("kotlin", "kotlin-serialization-compiler-plugin-embeddable"),
                             "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-Xrender-internal-diagnostic-names",
                             "-cp", cp, "-d", out, "@" + args.name], cwd=ROOT, capture_output=True, text=True)
    os.unlink(args.name)
    return result.stdout + result.stderr


def javac(files, cp, out):
    java = [os.path.join(where(f), f) for f in files if f.endswith(".java")]
    r_src = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(ROOT, "android-libs/target/r-src")) for f in fs]
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as args:
        args.write("\n".join(java + r_src))
    result = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-proc:none",
                             "-d", out, "-cp", out + ":" + cp, "@" + args.name],
                            cwd=ROOT, capture_output=True, text=True)
    os.unlink(args.name)
    return result.stdout + result.stderr


def main():
    cp = classpath()
    candidates = set(sources(MAIN)) | set(sources(PENDING))
    while True:
        with tempfile.TemporaryDirectory() as out:
            log = kotlin(sorted(candidates), cp, out)
            bad = set(ERROR.findall(log))
            if not bad and "error:" in log:
                sys.exit("kotlinc failed:\n" + log[-5000:])
            if not bad:
                log = javac(sorted(candidates), cp, out)
                bad = set(ERROR.findall(log))
        print("round: %d candidates, %d with errors" % (len(candidates), len(bad)), flush=True)
        if not bad:
            break
        candidates -= bad
    moves = 0
    for rel in sorted(set(sources(MAIN)) | set(sources(PENDING))):
        want = MAIN if rel in candidates else PENDING
        have = where(rel)
        if want != have:
            moves += 1
            if "--dry-run" not in sys.argv:
                os.makedirs(os.path.dirname(os.path.join(ROOT, want, rel)), exist_ok=True)
                subprocess.run(["git", "mv", os.path.join(have, rel), os.path.join(want, rel)], cwd=ROOT, check=True)
    print("%d files compile; %d moved" % (len(candidates), moves))


if __name__ == "__main__":
    main()
