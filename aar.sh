# Run by the pom after copy-dependencies: AAR classes -> target/classes, aapt link, R classes, Robolectric config.
set -e
cd target
rm -rf aar r
mkdir -p aar r classes/com/android/tools
S= P=
for f in dependency/*.aar; do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(grep -om1 ' package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
sed -i 's/<id /<item type="id" /g' aar/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
javac -d classes $(find r -name R.java)
echo android_resource_apk=$PWD/app.ap_ > classes/com/android/tools/test_config.properties
