#!/bin/sh
# Pokreće SelfAdaptiveGroupingGA iz 001_part u radnoj mapi glavnog prozora; argument je naziv zadatka.
exec java -cp "$(dirname "$0")/../../001_part/target/classes" SelfAdaptiveGroupingGA "$@"
