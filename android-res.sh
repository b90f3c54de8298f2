#!/bin/bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar and target/aar-test.
# Puts each AAR's classes on the class path (target/classes, or target/test-classes for the test
# AARs), makes R for the app and for the library packages that the AARs' code uses, and packs the
# resources into target/resources.apk for Robolectric.
set -euo pipefail
cd target
mkdir -p classes test-classes r-java unpacked
res=()
for aar in aar/*.aar aar-test/*.aar; do
    dir=unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar")
    out=classes; [[ $aar == aar-test/* ]] && out=test-classes
    [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "../$dir/classes.jar")
    [[ $aar == aar/* && -d $dir/res ]] || continue
    values=$dir/res/values/values.xml
    # aapt v1 knows neither <id name=...> nor the lStar attribute of newer platforms.
    [ -f "$values" ] && sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' "$values"
    res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J r-java -F resources.apk \
    --extra-packages androidx.activity:androidx.compose.foundation:androidx.compose.material3:androidx.compose.ui:androidx.compose.ui.graphics:androidx.core:androidx.customview.poolingcontainer:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.navigation:androidx.navigation.common:androidx.savedstate
javac -nowarn -d classes $(find r-java -name R.java)
