#!/usr/bin/env bash
# Run by Maven at validate: installs Debian's aapt (resource compiler), android-framework-res
# (the framework-res.apk that aapt links against), zip and unzip, and for the phone's devices ffmpeg
# (the FFmpeg stand-in runs it; the recorder writes its files with it) and espeak-ng (speaks the words
# said into a recording), where they are missing.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v zip >/dev/null || ! command -v unzip >/dev/null \
   || ! command -v ffmpeg >/dev/null || ! command -v espeak-ng >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  echo "[ensure-tools] installing aapt android-framework-res zip unzip ffmpeg espeak-ng with apt-get"
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO="sudo"
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y -q aapt android-framework-res zip unzip ffmpeg espeak-ng >/dev/null 2>&1 || {
    $SUDO apt-get update -q >/dev/null
    $SUDO apt-get install -y -q aapt android-framework-res zip unzip ffmpeg espeak-ng >/dev/null
  }
fi
