#!/usr/bin/env bash
# Starts CardzCreator: builds it, starts the replacement server, then opens the MIDlet in the
# microemulator window (under Xvfb when there is no display). Port: CARDZ_PORT (default 8642);
# server settings (e.g. -Dcardz.server.version=9.9): CARDZ_SERVER_OPTS.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${CARDZ_PORT:-8642}
mvn -B -q -DskipTests install
M2=${M2_REPO:-$HOME/.m2/repository}
EMU=$M2/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar
JSR75=$M2/org/microemu/microemu-jsr-75/2.0.4/microemu-jsr-75-2.0.4.jar
JSR120=$M2/org/microemu/microemu-jsr-120/2.0.3/microemu-jsr-120-2.0.3.jar
STUBS=stubs/target/cardzcreator-stubs-1.0.0.jar
mkdir -p run
java ${CARDZ_SERVER_OPTS:-} -cp "$STUBS" server.ReplacementServer "$PORT" run/server &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
CMD=(java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Dcardz.outbox=run/outbox.txt
     -cp "$EMU:$STUBS:$JSR75:$JSR120" org.microemu.app.Main
     --appclasspath app/target/cardzcreator-1.0.0.jar com.zenrelia.mobile.main.CardzCreatorMIDlet
     --propertiesjad app/CardzCreator.jad --impl org.microemu.cldc.file.FileSystem)
if [ -z "${DISPLAY:-}" ] && command -v xvfb-run >/dev/null 2>&1; then
    xvfb-run -a "${CMD[@]}"
else
    "${CMD[@]}"
fi
