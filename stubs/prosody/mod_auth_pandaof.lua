-- Chat server stand-in module: the mini-game domain's accounts (stored as internal_plain stores them); a login may
-- name the user as user@domain, as the mini-game's connection does.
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
