#!/bin/sh
# Builds the app and runs its test.
set -e
C=node_modules/@capacitor/android/capacitor/src/main
T=target
[ -d $C ] || npm i --no-save @capacitor/android@6.2.2
mvn -q dependency:copy-dependencies
mkdir -p $T/aar $T/classes/com/android/tools
P=
for a in $T/dependency/*.aar; do
  d=$T/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  [ ! -d $d/res ] || aapt2 compile --dir $d/res -o $d.zip
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o $T/aar/c.zip
aapt2 compile --dir src/main/res -o $T/aar/a.zip
aapt2 link -o $T/app.apk -I $T/dependency/android-all-*.jar --manifest src/main/AndroidManifest.xml \
  -A src/main/assets -A $C/assets $T/aar/*.zip --java $T/gen \
  --custom-package com.getcapacitor.android --extra-packages ${P#:}
CP=$(echo $T/dependency/*.jar $T/aar/*/classes.jar | tr ' ' :)
javac -d $T/classes -cp $CP $(find $C/java $T/gen src -name '*.java')
echo android_resource_apk=$PWD/$T/app.apk > $T/classes/com/android/tools/test_config.properties
java -cp $T/classes:$CP org.junit.runner.JUnitCore ca.dortador.bloombounce.MainActivityTest
