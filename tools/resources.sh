#!/bin/sh
# Makes R (target/generated-sources/r) and target/resources.ap_ with Debian's aapt,
# over src/main/res and the res of each support AAR; the AARs' classes go into target/classes.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/aar
RES="-S src/main/res"
PKGS=""
for a in $T/aar/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -q -o "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
    fi
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="${PKGS:+$PKGS:}$p"
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
