-- Chat server stand-in module: the mini-game domain's accounts (stored as internal_plain stores them); a login may
-- name the user as user@domain, as the mini-game's connection does. The mini-game's messages to its game server
-- (im0@…) go to the app server stand-in, whose answers (the heartbeat's) go back to the sender.
local new_sasl = require "util.sasl".new;
local nodeprep = require "util.encodings".stringprep.nodeprep;

local host = module.host;
local accounts = module:open_store("accounts");
local provider = {};

function provider.test_password(username, password)
	local a = accounts:get(username);
	if a and a.password == password then return true; end
	return nil, "Auth failed. Invalid username or password.";
end
function provider.get_password(username) return (accounts:get(username) or {}).password; end
function provider.set_password(username, password) return accounts:set(username, { password = password }); end
function provider.user_exists(username) return accounts:get(username) ~= nil or nil; end
function provider.users() return accounts:users(); end
function provider.create_user(username, password) return accounts:set(username, { password = password }); end
function provider.delete_user(username) return accounts:set(username, nil); end

function provider.get_sasl_handler()
	return new_sasl(host, {
		plain = function(_, username) local p = provider.get_password(username); return p or "", p and true; end;
		nodeprep = function(username) return nodeprep((username:gsub("@" .. host:gsub("%p", "%%%0") .. "$", ""))); end;
	});
end

module:provides("auth", provider);

local http = require "net.http";
local json = require "util.json";
local st = require "util.stanza";
local server = module:get_option_string("showself_server");

module:hook("pre-message/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	if not (stanza.attr.to or ""):match("^im0@") then return; end
	http.request(server .. "/xmpp/iq", { method = "POST", body = json.encode({ from = origin.full_jid, json = stanza:get_child_text("body") or "" }),
		headers = { ["Content-Type"] = "application/json" } }, function(body, code)
		local r = code == 200 and json.decode(body) or nil;
		for _, m in ipairs(r and r.send or {}) do
			origin.send(st.message({ to = origin.full_jid, from = "im0@" .. host, type = "chat" }):tag("body"):text(m.body):up());
		end
	end);
	return true;
end);
