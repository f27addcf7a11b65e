#!/usr/bin/env bash
# Does for Maven what the Android build does for Gradle: puts the AARs' classes on the class path,
# links the app's and the libraries' resources with Debian's aapt into R.java and
# target/resources.ap_ (read by Robolectric), and gives each library an R with the same ids.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/gen && mkdir -p $t/aar $t/gen $t/classes
res=() pkgs=()
# Libraries before their dependencies: the first -S that holds a resource wins.
for f in $t/aars/material-*.aar $t/aars/appcompat-[0-9]*.aar $(ls $t/aars/*.aar | grep -v -e /material- -e '/appcompat-[0-9]'); do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt 10 knows API 29: drop newer qualifiers and write newer syntax in its older form.
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#"@id/#"@+id/#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="fraction">\2</item>#g' {} +
  for n in $(grep -rhoE '<item name="[^"]*" type="fraction">' "$d/res" | cut -d'"' -f2); do
    grep -rl "@dimen/$n\b" "$d/res" | xargs -r sed -i "s#@dimen/$n\b#@fraction/$n#g"
  done
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/gen -F $t/resources.ap_ -S src/main/res "${res[@]}"
app=com.rentarel.remove.phomotech
r=$t/gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$r"
kinds=$(sed -n 's/.*public static class \([a-z]*\) .*/\1/p' "$r")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v "^$app\$"); do
  mkdir -p "$t/gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends $app.R.$k {}"; done
    echo "}"; } > "$t/gen/${p//.//}/R.java"
done
