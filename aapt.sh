#!/bin/sh
# Unpacks the AAR dependencies (classes into the class folders, resources for aapt), then builds R and the resource package.
set -e
t=$1; a=$t/aar; res=""; pkgs=""
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for f in $a/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  case $(basename $d) in monitor|espresso-*) out=$t/test-classes;; *) out=$t/classes;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages ${pkgs#:} -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
