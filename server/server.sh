#!/usr/bin/env bash
# The app's backend on this machine: Parse Server (npm) on PostgreSQL 15 (Debian), both on 127.0.0.1.
#   server.sh install         installs PostgreSQL and the server's npm packages when missing
#   server.sh start [--fresh] starts both (--fresh: on an empty database) and ships the settings row
#   server.sh stop            stops both
#   server.sh run CMD...      install, fresh start, CMD, stop; exits with CMD's status
set -euo pipefail
cd "$(dirname "$0")"
PG=/usr/lib/postgresql/15/bin
DATA=/tmp/isucrs2022-pg
URL=http://127.0.0.1:1337/parse
export PGHOST=127.0.0.1 PGPORT=5433 PGUSER=postgres

rest() { # METHOD PATH [curl args...]: a master-key call to the server
  local method=$1 path=$2; shift 2
  curl -sf -X "$method" -H "X-Parse-Application-Id: isucrs2022" -H "X-Parse-Master-Key: isucrs2022-master" "$@" "$URL$path"
}

ship_settings() { # the settings row that the splash screen waits for, with its placeholder image and PDF
  rest GET '/classes/Settings?limit=1' | grep -q objectId && return
  local splash pdf
  splash=$(rest POST /files/splash.png -H 'Content-Type: image/png' --data-binary @splash.png | sed 's/.*"name":"\([^"]*\)".*/\1/')
  pdf=$(rest POST /files/sponsors.pdf -H 'Content-Type: application/pdf' --data-binary @sponsors.pdf | sed 's/.*"url":"\([^"]*\)".*/\1/')
  rest POST /classes/Settings -H 'Content-Type: application/json' \
    -d "{\"splash_screen_1080_1920\":{\"__type\":\"File\",\"name\":\"$splash\"},\"pdf_url\":\"$pdf\"}" >/dev/null
}

case "${1:-}" in
install)
  [ -x $PG/initdb ] || { apt-get update -qq && apt-get install -y -qq postgresql >/dev/null; }
  [ -d node_modules/parse-server ] || npm ci --ignore-scripts --no-audit --no-fund
  ;;
start)
  if [ "${2:-}" = --fresh ]; then rm -rf "$DATA" files; fi
  if [ ! -f "$DATA/PG_VERSION" ]; then
    mkdir -p "$DATA" && chown postgres "$DATA"
    runuser -u postgres -- $PG/initdb -D "$DATA" -A trust -U postgres >/dev/null
  fi
  runuser -u postgres -- $PG/pg_ctl -D "$DATA" -l "$DATA/server.log" -w \
    -o "-c listen_addresses=127.0.0.1 -p $PGPORT -k $DATA" start >/dev/null
  psql -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'isucrs2022'" | grep -q 1 \
    || psql -d postgres -qc "CREATE DATABASE isucrs2022"
  nohup node_modules/.bin/parse-server config.json > "$DATA/parse.log" 2>&1 &
  echo $! > "$DATA/parse.pid"
  for _ in $(seq 60); do curl -sf $URL/health >/dev/null && break; sleep 1; done
  curl -sf $URL/health >/dev/null || { tail -n 20 "$DATA/parse.log"; exit 1; }
  ship_settings
  echo "Parse Server on $URL"
  ;;
stop)
  if [ -f "$DATA/parse.pid" ]; then kill "$(cat "$DATA/parse.pid")" 2>/dev/null || true; rm -f "$DATA/parse.pid"; fi
  runuser -u postgres -- $PG/pg_ctl -D "$DATA" -m fast -w stop >/dev/null 2>&1 || true
  ;;
run)
  shift
  self=$PWD/server.sh
  "$self" install
  "$self" stop
  "$self" start --fresh
  status=0; (cd .. && "$@") || status=$?
  "$self" stop
  exit $status
  ;;
*)
  sed -n '2,6p' "$0"; exit 2
  ;;
esac
