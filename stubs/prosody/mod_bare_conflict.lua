-- Prosody module of this app's XMPP setup (stubs/prosody, loaded by prosody.cfg.lua).
-- A session replaced by a new login with the same resource is closed with the bare <conflict/>
-- stream error, without prosody's <text/>: Smack 3.2.1 takes the last element of a stream error as
-- its condition, so the app sees "stream:error (conflict)" (logged in elsewhere) only this way.
module:hook("pre-session-close", function (event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);
