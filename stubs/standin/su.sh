#!/bin/sh
# Stand-in for a rooted device's "su" (selected by the system property root.su, see
# dxoptimizer.RootShell): reads commands from stdin like a root shell and answers as one.
# "id" reports root; "pm install [-r] <apk>" succeeds when the apk file is there; "pm uninstall",
# "pm enable" and "pm disable" succeed; files under /sys and /proc are written below
# ${SU_ROOT:-/tmp/standin-su} instead; other commands run in sh. Exit code: the last failure's.
root=${SU_ROOT:-/tmp/standin-su}
rc=0
while IFS= read -r line; do
  case "$line" in
    exit) break ;;
    id) echo "uid=0(root) gid=0(root)" ;;
    "pm install "*)
      apk=${line##* }
      if [ -s "$apk" ]; then echo Success; else echo "Failure [INSTALL_FAILED_INVALID_URI]"; rc=1; fi ;;
    "pm uninstall "*) echo Success ;;
    "pm enable "*) echo "Package ${line##* } new state: enabled" ;;
    "pm disable "*) echo "Package ${line##* } new state: disabled" ;;
    *)
      line=$(printf '%s' "$line" | sed "s#> */\(sys\|proc\)/#> $root/\1/#")
      target=$(printf '%s' "$line" | sed -n "s#.*> *\($root/[^ ]*\).*#\1#p")
      [ -n "$target" ] && mkdir -p "$(dirname "$target")"
      sh -c "$line" || rc=$? ;;
  esac
done
exit $rc
