-- Stand-in setting: Debian's prosody (the real XMPP server) run for this app on this machine.
-- Start: prosody -F --config stubs/prosody/prosody.cfg.lua   (.ci/run and the README's start command do it)
-- Accounts are created by in-band registration; the app logs in with Smack 3.2.1 legacy auth (XEP-0078)
-- over a plain connection on port 5222, domain "localhost" (R.string.DEFAULT_SERVER).
-- Data, pid and log go to $RUNSTAR_PROSODY_DIR (default /tmp/runstar-prosody).

local dir = ENV_RUNSTAR_PROSODY_DIR or "/tmp/runstar-prosody"
os.execute("mkdir -p '" .. dir .. "'")

run_as_root = true
certificates = dir
pidfile = dir .. "/prosody.pid"
data_path = dir
log = { info = dir .. "/prosody.log"; error = dir .. "/prosody.err" }

-- This folder also holds the app's own module (mod_bare_conflict.lua); absolute, as prosody
-- changes into its data folder
local here = debug.getinfo(1, "S").source:match("^@(.*)/[^/]*$") or "."
if here:sub(1, 1) ~= "/" then here = require "lfs".currentdir() .. "/" .. here end
plugin_paths = { here }

admins = { }
modules_enabled = {
	"roster"; "saslauth"; "legacyauth"; "disco"; "register"; "vcard_legacy";
	"private"; "offline"; "ping"; "time"; "version"; "uptime"; "posix";
	"bare_conflict";
}
modules_disabled = { "s2s" }

c2s_ports = { 5222 }
interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
c2s_stanza_size_limit = 1024*1024
authentication = "internal_plain"
storage = "internal"

VirtualHost "localhost"

Component "conference.localhost" "muc"
