#!/bin/sh
# Builds the WAR if needed and starts it in the embedded Payara at http://127.0.0.1:8080/comet
cd "$(dirname "$0")"
[ -f target/comet.war ] || mvn -B -q package -DskipTests || exit 1
JAR=target/payara-embedded-all-5.2022.5.jar
[ -f "$JAR" ] || mvn -B -q dependency:copy -Dartifact=fish.payara.extras:payara-embedded-all:5.2022.5 -DoutputDirectory=target || exit 1
# binary files of the desktop client live below CometCore.rootPath
mkdir -p /Users/example/Desktop/XML || exit 1
FLAGS=$(sed -n 's:.*<payara.flags>\(.*\)</payara.flags>.*:\1:p' pom.xml)
(echo "deploy --contextroot comet --name comet target/comet.war"; cat) | exec java $FLAGS -jar "$JAR"
