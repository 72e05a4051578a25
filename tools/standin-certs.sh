#!/bin/bash
# Test certificate for the stand-in servers of stubs/: one key whose SAN lists every host of src/test/standin/hosts.
# Made at build time, never committed; skipped when it exists.
set -euo pipefail
D=target/standin
[ -f $D/trust.p12 ] && exit 0
mkdir -p $D
SAN=$(awk '$2!="vm"{printf "%sdns:%s", (n++?",":""), $2}' src/test/standin/hosts)
keytool -genkeypair -keystore $D/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit -alias standin \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" -ext "SAN=$SAN,dns:localhost,ip:127.0.0.1" -noprompt
keytool -exportcert -keystore $D/server.p12 -storepass changeit -alias standin -rfc -file $D/server.cer
keytool -importcert -keystore $D/trust.p12 -storetype PKCS12 -storepass changeit -alias standin -file $D/server.cer -noprompt
