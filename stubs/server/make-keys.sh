#!/bin/bash
# Makes the stand-in server's key (server.p12) and the trust store the app's JVM uses (truststore.p12)
# for the local conference server (stubs/server); nothing here is committed.
# Usage: bash stubs/server/make-keys.sh [out-dir, default target/stub-keys] [store password, default changeit]
set -e
out="${1:-target/stub-keys}"; pass="${2:-changeit}"
[ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && exit 0
mkdir -p "$out"; rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
san="dns:events-api.example,dns:conference-api.example,dns:events.example,dns:demo.events.example,dns:dev.events.example"
san="$san,dns:events-pl.example,dns:events-en.example,dns:crash-reports.example,dns:google.com,dns:www.google.com,dns:localhost,ip:127.0.0.1"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=events-api.example" -ext "SAN=$san" \
  -keystore "$out/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" -noprompt
keytool -exportcert -rfc -alias server -keystore "$out/server.p12" -storetype PKCS12 -storepass "$pass" -file "$out/server.crt"
keytool -importcert -noprompt -alias stub-server -file "$out/server.crt" -keystore "$out/truststore.p12" -storetype PKCS12 -storepass "$pass"
