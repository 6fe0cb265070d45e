#!/bin/sh
# Unzips Ivy's jars and AARs ($1) into target/classes; aapt packs their resources into target/poet.apk.
set -e
t=target
mkdir -p $t/classes $t/aar $t/r
res=
pkgs=
for f in $(echo "$1" | tr : ' '); do
  case $f in
    *.aar)
      d=$t/aar/$(basename $f .aar)
      unzip -qo $f -d $d
      [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
      [ ! -d $d/res ] || res="$res -S $d/res"
      # Debian's aapt knows neither the short id tag nor android:lStar.
      [ ! -d $d/res ] || find $d/res -name '*.xml' -exec sed -i -e 's/<id /<item type="id" /' -e /android:lStar/d {} +
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
      ;;
    *) unzip -qo $f -d $t/classes ;;
  esac
done
aapt package -f -M src/main/AndroidManifest.xml -A src/main/assets $res --auto-add-overlay --extra-packages ${pkgs#:} \
  -I /usr/share/android-framework-res/framework-res.apk -m -J $t/r -F $t/poet.apk
