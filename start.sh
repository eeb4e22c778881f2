#!/usr/bin/env bash
# Starts the app in Robolectric as Android would (App, then the launcher LoginActivity), prints
# the texts on screen and writes a picture of it to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dsurefire.useFile=false "$@"
