#!/usr/bin/env bash
# Type-checks Kotlin and Java sources against the build's class path, the way the build compiles them,
# and writes every diagnostic to a file. For staging: which files compile, and what the rest wait on.
#   tools/compile-tree.sh OUT.txt [SOURCE_DIR...]     (default: src/main/java src/pending/java)
# Run `mvn -q -pl android-libs package` once first (the AAR classes and R sources).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(realpath -m "$1"); shift
dirs=("$@"); [ ${#dirs[@]} -gt 0 ] || dirs=("$root/src/main/java" "$root/src/pending/java")
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
cp_file="$root/app/target/classpath.txt"
if [ ! -s "$cp_file" ]; then
  (cd "$root" && mvn -q -B -pl app dependency:build-classpath -Dmdep.outputFile="$cp_file" >/dev/null)
fi
m2=~/.m2/repository/org/jetbrains
k=2.4.21
for a in kotlin-compiler-embeddable kotlin-compose-compiler-plugin-embeddable kotlin-serialization-compiler-plugin-embeddable kotlin-daemon-embeddable kotlin-script-runtime kotlin-build-tools-api; do
  [ -f "$m2/kotlin/$a/$k/$a-$k.jar" ] || mvn -q -B dependency:get -Dartifact=org.jetbrains.kotlin:$a:$k >/dev/null
done
kc="$m2/kotlin/kotlin-compiler-embeddable/$k/kotlin-compiler-embeddable-$k.jar:$m2/kotlin/kotlin-stdlib/$k/kotlin-stdlib-$k.jar:$m2/kotlin/kotlin-script-runtime/$k/kotlin-script-runtime-$k.jar:$m2/kotlin/kotlin-daemon-embeddable/$k/kotlin-daemon-embeddable-$k.jar:$m2/kotlin/kotlin-build-tools-api/$k/kotlin-build-tools-api-$k.jar:$(ls $m2/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | head -1):$m2/annotations/13.0/annotations-13.0.jar"
cp="$(cat "$cp_file")"
find "${dirs[@]}" "$root/android-libs/target/r-src" -name '*.kt' -o -name '*.java' > "$work/sources" 2>/dev/null || true
java -Xmx12g -Xss8m -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -Xplugin="$m2/kotlin/kotlin-compose-compiler-plugin-embeddable/$k/kotlin-compose-compiler-plugin-embeddable-$k.jar" \
  -Xplugin="$m2/kotlin/kotlin-serialization-compiler-plugin-embeddable/$k/kotlin-serialization-compiler-plugin-embeddable-$k.jar" \
  -jvm-target 17 -no-stdlib -no-reflect -Xrender-internal-diagnostic-names -Xskip-prerelease-check \
  -cp "$cp" -d "$work/classes" @"$work/sources" > "$out" 2>&1 || true
if [ -z "${KOTLIN_ONLY:-}" ] && grep -q '\.java$' "$work/sources" && ! grep -q '^[^ ]*\.kt:[0-9]*:[0-9]*: error' "$out"; then
  grep '\.java$' "$work/sources" > "$work/java"
  javac -nowarn -encoding UTF-8 -proc:none -d "$work/classes" -cp "$work/classes:$cp" @"$work/java" >> "$out" 2>&1 || true
fi
echo "$(grep -c ': error' "$out" || true) errors; $(grep -o '^[^:]*\.kt\|^[^:]*\.java' "$out" | sort -u | wc -l) files with diagnostics -> $out"
