#!/bin/sh
# Pokreće AdaptiveGroupingGA iz 004_part u radnoj mapi glavnog prozora; argument je naziv zadatka.
exec java -cp "$(dirname "$0")/../../004_part/target/classes" AdaptiveGroupingGA "$@"
