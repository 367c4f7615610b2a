#!/bin/sh
# Starts MPhyScas from target/rcp (filled by `mvn package`); builds nothing.
# Usage: ./run.sh [workbench args]
# Each start opens the perspectives' initial layout (-clearPersistedState), as the program expects.
# Env:   MPHYSCAS_INSTALL  the installation area (tmp/, Engine/, repository/); default target/rcp
#        MPHYSCAS_DATA     the workspace; default <installation area>/workspace
#        JAVA_OPTS         extra JVM options
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
RCP_HOME=$HERE/target/rcp
PLUGINS=$RCP_HOME/plugins
CONF=$RCP_HOME/configuration
INSTALL=${MPHYSCAS_INSTALL:-$RCP_HOME}
mkdir -p "$INSTALL/tmp" "$INSTALL/Engine/InputData"
cp "$HERE/stubs/engine/projeto" "$INSTALL/Engine/projeto"
rm -rf "$CONF"; mkdir -p "$CONF"
LAUNCHER=$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar)
FW=$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)
BUNDLES=""
for j in "$PLUGINS"/*.jar; do
	n=$(basename "$j")
	case "$n" in
		org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-[0-9]*) continue ;;
		org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) e="reference:file:$n@2:start" ;;
		org.eclipse.core.runtime-[0-9]*) e="reference:file:$n@start" ;;
		*) e="reference:file:$n" ;;
	esac
	BUNDLES="${BUNDLES:+$BUNDLES,}$e"
done
cat > "$CONF/config.ini" <<INI
osgi.framework=file:$FW
osgi.bundles=$BUNDLES
osgi.bundles.defaultStartLevel=4
osgi.checkConfiguration=true
eclipse.application=MPhyScas.application
INI
# The program reads PhenGUI/ from its working directory.
cd "$HERE"
exec java -Dorg.lwjgl.librarypath="$RCP_HOME/natives" ${JAVA_OPTS} -jar "$LAUNCHER" \
	-install "$INSTALL" -configuration "$CONF" -data "${MPHYSCAS_DATA:-$INSTALL/workspace}" -consoleLog -clearPersistedState "$@"
