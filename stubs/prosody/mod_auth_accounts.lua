-- Chat server stand-in module: the chat accounts (stored as internal_plain stores them), each taking its chat password
-- or, for the legacy chat, the account's own password; a login may name the user as user@domain (the mini-game's does).
-- The mini-game's messages to its game server (im0@…) go to the app server stand-in, whose answers (the heartbeat's) go
-- back to the sender.
local new_sasl = require "util.sasl".new;
local nodeprep = require "util.encodings".stringprep.nodeprep;

local host = module.host;
local accounts = module:open_store("accounts");
local provider = {};

function provider.test_password(username, password)
	local a = accounts:get(username);
	if a and (a.password == password or a.account == password) then return true; end
	return nil, "Auth failed. Invalid username or password.";
end
function provider.get_password(username) return (accounts:get(username) or {}).password; end
-- account: the account's own password; a nil password or account keeps the one stored
function provider.set_password(username, password, account)
	local a = accounts:get(username) or {};
	return accounts:set(username, { password = password or a.password, account = account or a.account });
end
function provider.user_exists(username) return accounts:get(username) ~= nil or nil; end
function provider.users() return accounts:users(); end
function provider.create_user(username, password) return provider.set_password(username, password); end
function provider.delete_user(username) return accounts:set(username, nil); end

function provider.get_sasl_handler()
	return new_sasl(host, {
		plain_test = function(_, username, password) return provider.test_password(username, password) == true, true; end;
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
