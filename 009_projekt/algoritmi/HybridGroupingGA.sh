#!/bin/sh
# Pokreće HybridGroupingGA iz 007_part u radnoj mapi glavnog prozora; argument je naziv zadatka.
exec java -cp "$(dirname "$0")/../../007_part/target/classes" HybridGroupingGA "$@"
