#!/bin/sh
# Pokreće MaxMinAS iz 008_part u radnoj mapi glavnog prozora; argument je naziv zadatka.
exec java -cp "$(dirname "$0")/../../008_part/target/classes" MaxMinAS "$@"
