-- Chat server stand-in: prosody's settings for the app's XMPP connections (loopback only, plain auth, no TLS).
-- stub.server.ChatServer fills the @...@ values, writes the result under the build folder and runs prosody on it.
daemonize = false
run_as_root = true
pidfile = "@DATA@/prosody.pid"
data_path = "@DATA@"
certificates = "@DATA@"
plugin_paths = { "@MODULES@" }
interfaces = { "127.0.0.1" }
c2s_ports = { @C2S_PORT@ }
http_ports = { @HTTP_PORT@ }
http_interfaces = { "127.0.0.1" }
https_ports = { }
http_default_host = "@HOST@"
modules_enabled = { "roster", "saslauth", "disco", "ping", "offline", "http", "showspace" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "accounts"
storage = "internal"
log = { { levels = { min = "@LOG@" }, to = "console" } }
showself_server = "@SERVER@"

VirtualHost "@HOST@"

-- the anchors' mini-game domain (AnchorGameOfManager logs in as im<uid>); accounts come from the app server
VirtualHost "pandaof"
modules_disabled = { "s2s", "tls", "showspace" }
