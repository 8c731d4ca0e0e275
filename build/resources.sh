#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes, then makes R and the resource apk with Debian's aapt (aapt1),
# over a copy of the app's and the AARs' res rewritten into what aapt1 reads.
set -e
t=target; rm -rf $t/res $t/r; mkdir -p $t/classes $t/res $t/r
cp -r src/main/res $t/res/app; dirs=(-S $t/res/app); packages=()
for aar in $t/aar/*.aar; do
  d=$t/res/$(basename $aar .aar); mkdir -p $d.x
  unzip -qo $aar classes.jar AndroidManifest.xml 'res/*' -d $d.x || true
  [ -f $d.x/classes.jar ] && unzip -qo $d.x/classes.jar -d $t/classes
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d.x/AndroidManifest.xml))
  [ -d $d.x/res ] && mv $d.x/res $d && dirs+=(-S $d)
done
for nav in $t/res/*/navigation; do mkdir -p $nav/../xml; mv $nav/* $nav/../xml; rmdir $nav; done
find $t/res -name '*.xml' -exec sed -i -e 's#@navigation/#@xml/#g; s#"@id/#"@+id/#g; s#<id name=#<item type="id" name=#g' \
  -e 's#<attr name="android:lStar"/>#<attr name="lStar" format="float"/>#' {} +
IFS=: extra="${packages[*]}"; unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${dirs[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/app.ap_
javac -nowarn -d $t/classes $(find $t/r -name '*.java')
