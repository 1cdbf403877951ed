#!/usr/bin/env bash
# Sets up the stand-ins for printing (see README, "Stand-ins"):
# - CUPS from Debian's packages, installed when `lp` is missing, and cupsd started when it is
#   not running;
# - the raw queue PAPER, whose device is file:///dev/null, standing in for the printer, made the
#   default destination;
# - stubs/bin (ignored by git) with links to the SumatraPDF.exe and AcroRd32.exe stand-ins under
#   the names that the printer classes run, literal double quotes included.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)

if ! command -v lp >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends cups-daemon cups-client >/dev/null
fi
# A queue on a file: device needs FileDevice, read when cupsd starts
conf=/etc/cups/cups-files.conf
if ! grep -q '^FileDevice Yes' "$conf"; then
	echo 'FileDevice Yes' >> "$conf"
	pkill -x cupsd || true
	sleep 1
fi
if ! lpstat -r | grep -q 'scheduler is running'; then
	cupsd
	for i in $(seq 50); do
		lpstat -r | grep -q 'scheduler is running' && break
		sleep 0.2
	done
fi
if ! lpstat -p PAPER >/dev/null 2>&1; then
	lpadmin -p PAPER -E -v file:///dev/null
fi
lpadmin -d PAPER

mkdir -p "$here/bin"
ln -sfn ../SumatraPDF.exe "$here/bin/\"SumatraPDF.exe\""
ln -sfn ../AcroRd32.exe "$here/bin/\"AcroRd32.exe\""
