-- Chat server stand-in module: hands the room connection's jabber:iq:showspace IQs to the app server stand-in and
-- sends its answer and room messages; lets that server set account passwords and push messages; acks private chat.
local http = require "net.http";
local json = require "util.json";
local st = require "util.stanza";
local usermanager = require "core.usermanager";

local host = module.host;
local server = module:get_option_string("showself_server");

-- Sends {to, body[, type]} items; a "to" without a domain is a user of this host.
local function send_all(list)
	for _, m in ipairs(list or {}) do
		local to = m.to:find("@", 1, true) and m.to or (m.to .. "@" .. host);
		module:send(st.message({ to = to, from = m.from or host, type = m.type or "chat" }):tag("body"):text(m.body):up());
	end
end

module:hook("iq-set/self/jabber:iq:showspace:request", function(event)
	local origin, stanza = event.origin, event.stanza;
	local text = stanza.tags[1]:get_text():gsub("^%s*<!%[CDATA%[", ""):gsub("%]%]>%s*$", "");
	http.request(server .. "/xmpp/iq", { method = "POST", body = json.encode({ from = origin.full_jid, json = text }),
		headers = { ["Content-Type"] = "application/json" } }, function(body, code)
		local r = code == 200 and json.decode(body) or nil;
		if r and r.reply then
			origin.send(st.reply(stanza):tag("request", { xmlns = "jabber:iq:showspace" }):text(r.reply):up());
		else
			origin.send(st.error_reply(stanza, "cancel", "service-unavailable"));
		end
		if r then send_all(r.send); end
	end);
	return true;
end);

-- A room connection that goes away leaves its room.
module:hook("resource-unbind", function(event)
	local session = event.session;
	if not (session.full_jid and (session.resource or ""):match("^showspace_")) then return; end
	http.request(server .. "/xmpp/iq", { method = "POST", body = json.encode({ from = session.full_jid, json = '{"type":"leave"}' }),
		headers = { ["Content-Type"] = "application/json" } }, function(body, code)
		local r = code == 200 and json.decode(body) or nil;
		if r then send_all(r.send); end
	end);
end);

-- Private chat: a body with _seq gets the server receipt {"type":0,"_seq":…}; the client's {"_res":…} acks go to the app server.
module:hook("message/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" then return; end
	local m = json.decode(stanza:get_child_text("body") or "");
	if type(m) ~= "table" then return; end
	if m._res then   -- an ack of a server message: the app server keeps which ones were taken
		http.request(server .. "/xmpp/iq", { method = "POST", headers = { ["Content-Type"] = "application/json" },
			body = json.encode({ from = origin.full_jid, json = json.encode({ type = "ack", id = tostring(m._res) }) }) }, function() end);
		return true;
	end
	if m._seq then
		send_all({ { to = origin.full_jid, from = stanza.attr.to, body = json.encode({ type = 0, _seq = m._seq, sysdateline = os.time() }) } });
		-- the app server keeps the conversations' last messages
		http.request(server .. "/xmpp/iq", { method = "POST", headers = { ["Content-Type"] = "application/json" },
			body = json.encode({ from = origin.full_jid, json = json.encode({ type = "chat", to = stanza.attr.to, body = m }) }) }, function() end);
	end
end, 10);

-- The app server stand-in: {"register":[{user[,password][,account][,host]}], "send":[{to,body}]}.
module:depends("http");
module:provides("http", { route = { ["POST /push"] = function(event)
	local r = json.decode(event.request.body) or {};
	for _, a in ipairs(r.register or {}) do
		-- through the accounts module itself: usermanager.set_password would end the user's live sessions
		usermanager.get_provider(a.host or host).set_password(a.user, a.password, a.account);
	end
	send_all(r.send);
	return "ok";
end } });
