#!/usr/bin/env bash
# Makes sure Debian's aapt (v1), the API-29 framework-res.apk and unzip are present; installs them with
# apt-get as root when missing, else exits at once. The pom runs it in the validate phase.
# Usage: setup-android-tools.sh [aapt-executable] [framework-res.apk]
set -euo pipefail
AAPT=${1:-aapt}
FRAMEWORK_RES=${2:-/usr/share/android-framework-res/framework-res.apk}

have_all() { command -v "$AAPT" >/dev/null 2>&1 && [ -f "$FRAMEWORK_RES" ] && command -v unzip >/dev/null 2>&1; }
have_all && exit 0

if [ "$(id -u)" != 0 ]; then
  echo "setup-android-tools: need '$AAPT', '$FRAMEWORK_RES' and unzip;" \
       "run as root: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi
echo "setup-android-tools: installing aapt android-framework-res unzip" >&2
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq aapt android-framework-res unzip >/dev/null
have_all || { echo "setup-android-tools: still missing after install" >&2; exit 1; }
