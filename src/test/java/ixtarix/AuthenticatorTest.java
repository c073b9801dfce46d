/*
 * Drives the authentication mod end to end through a scripted server host. Each test issues text
 * lines for joins, clicks, typing, chat commands and ticks, then inspects open screens, rendered
 * screen text, client message logs and the stored player and world variables. A fresh host is
 * built before every test, so no state carries between tests. Helpers wrap the common steps of
 * setting a password, signing up and logging in.
 */
package ixtarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixtarix.network.IxtaRixModVariables;
import ixtarix.network.IxtaRixModVariables.MapVariables;
import ixtarix.network.IxtaRixModVariables.PlayerVariables;
import ixtarix.procedures.GVGetLockedTimeProcedure;
import ixtarix.procedures.VGetUnixTimestampProcedure;
import ixtarix.procedures.VHashPasswordProcedure;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class AuthenticatorTest {
	/**
	 * Replaced by start before each test.
	 */
	StandInServer host;

	@BeforeEach
	void start() throws Exception {
		host = new StandInServer();
	}

	/**
	 * Sends each scripted line to the host in the given order, so later lines see the effects of
	 * earlier ones.
	 */
	void run(String... lines) {
		for (String line : lines)
			host.run(line);
	}

	/**
	 * Renders the named player's current screen as text at position 0,0; the admin test passes
	 * other coordinates where it expects a tooltip.
	 */
	String screen(String name) {
		return host.screen(name, 0, 0);
	}

	/**
	 * Gives the simple class name of the client's open screen, or "none" when no screen is open.
	 */
	String open(String name) {
		return host.client(name).screen == null ? "none" : host.client(name).screen.getClass().getSimpleName();
	}

	/**
	 * True if any logged client line ends with the message; lines carry a prefix such as chat: or
	 * actionbar:, which endsWith skips.
	 */
	boolean told(String name, String message) {
		return host.client(name).log.stream().anyMatch(line -> line.endsWith(message));
	}

	/**
	 * The live variable attachment, so tests can both read it and write to it to set up a case.
	 */
	PlayerVariables vars(String name) {
		return host.player(name).getData(IxtaRixModVariables.PLAYER_VARIABLES);
	}

	MapVariables world() {
		return MapVariables.get(host.server.overworld());
	}

	/**
	 * Uses the same clock as the lock procedures, so lock offsets can be compared within one
	 * second.
	 */
	double now() {
		return VGetUnixTimestampProcedure.execute();
	}

	/**
	 * Each field is typed once empty and once with its value before the click; password and
	 * confirm may differ to test a mismatch.
	 */
	void setPassword(String name, String password, String confirm) {
		run(name + " type password", name + " type password " + password, name + " type confirmpassword", name + " type confirmpassword " + confirm, name + " click Set password");
	}

	/**
	 * Joins at the given operator level, accepts sign-up and sets a matching password, leaving the
	 * player registered and logged in.
	 */
	void signUp(String name, int level, String password) {
		run("join " + name + " " + level, name + " click Sign up");
		setPassword(name, password, password);
	}

	void logIn(String name, String password) {
		run(name + " type password " + password, name + " click Log in");
	}

	@Test
	void joinOpensTheScreenOfTheFirstCheckThatHolds() {
		run("join alice");
		assertEquals("FirstSignupScreen", open("alice"));
		vars("alice").IsRegistered = true;
		run("alice /auth login");
		assertEquals("LoginGUIScreen", open("alice"));
		vars("alice").AccountLocked = now() + 100;
		run("alice /auth login");
		assertEquals("AccountLockedGUIScreen", open("alice"));
		world().Authorization = true;
		run("alice /auth login");
		assertEquals("UnauthorizedGUIScreen", open("alice"));
		assertFalse(vars("alice").LoggedIn);
	}

	@Test
	void anUnloggedPlayerIsHeldAndReminded() {
		// After 20 ticks the player is back at x 0.5 despite moving to 4, and the action bar names
		// the login command.
		run("join alice", "alice esc", "alice move 4 64 0.5", "tick 20");
		assertEquals(0.5, host.player("alice").getX());
		assertTrue(told("alice", "actionbar: You are not logged in ! Please use /auth login."));
	}

	@Test
	void signUpSetsThePasswordAndLogsIn() {
		// Cancel closes sign-up; a mismatch and a 3-character password are both refused before a
		// valid password stores the hash and logs in.
		run("join alice", "alice click Sign up", "alice click Cancel");
		assertEquals("none", open("alice"));
		run("alice /auth login", "alice click Sign up");
		setPassword("alice", "hunter22", "hunter23");
		setPassword("alice", "abc", "abc");
		assertTrue(told("alice", "Password and confirm password must match") && told("alice", "Password must be 6-20 characters long"));
		assertFalse(vars("alice").IsRegistered);
		setPassword("alice", "hunter22", "hunter22");
		assertEquals("LoggedInGUIScreen", open("alice"));
		assertTrue(vars("alice").LoggedIn && vars("alice").IsRegistered);
		assertEquals(VHashPasswordProcedure.execute(host.player("alice"), "hunter22"), vars("alice").PASSWORD);
	}

	@Test
	void passwordRules() {
		run("join alice", "alice click Sign up");
		// Each case is password, confirmation and expected message: empty, 21 characters, a space
		// and a common pattern are all refused.
		String[][] cases = {{"", "", "Please provide a password"}, {"twenty-one-characters", "twenty-one-characters", "Password must be 6-20 characters long"}, {"hunter 22", "hunter 22", "Password must not contain spaces."}, {"qwerty123", "qwerty123", "Password is too simple. Make it unique !"}};
		for (String[] c : cases) {
			setPassword("alice", c[0], c[1]);
			assertTrue(told("alice", c[2]), c[2]);
		}
		// Refusals keep the set-password screen open and the player unregistered.
		assertEquals("SetPasswordGUIScreen", open("alice"));
		assertFalse(vars("alice").IsRegistered);
	}

	@Test
	void refusingSignUpCountsDownThenJoinsUnregistered() {
		// Refusing starts a countdown from 10; at 20 ticks per second, 200 ticks let it finish.
		run("join bob", "bob click Refuse");
		assertTrue(screen("bob").contains("text: 10..."));
		// A click before the countdown ends does not log in; afterwards the button reads Stay
		// unsafe and logs the player in unregistered.
		run("bob click button_empty", "tick 200");
		assertFalse(vars("bob").LoggedIn);
		assertTrue(screen("bob").contains("text: Stay unsafe"));
		run("bob click button_empty");
		assertTrue(vars("bob").LoggedIn && !vars("bob").IsRegistered && !vars("bob").IsFirstSignup);
		// The same steps at operator level 1 leave the player logged out.
		run("join op 1", "op click Refuse", "tick 200", "op click button_empty");
		assertFalse(vars("op").LoggedIn);
	}

	@Test
	void reminderOffersRegisterOrStayUnsafe() {
		run("join bob");
		// Clearing IsFirstSignup turns the next check into the reminder instead of first sign-up.
		vars("bob").IsFirstSignup = false;
		run("bob /auth login");
		assertEquals("UnRegisteredReminderScreen", open("bob"));
		run("bob click Register");
		assertEquals("SetPasswordGUIScreen", open("bob"));
		run("bob click Cancel", "bob /auth login", "bob click Stay unsafe");
		assertTrue(vars("bob").LoggedIn);
		assertEquals("none", open("bob"));
	}

	@Test
	void loginMasksThePasswordAndLogsIn() {
		signUp("alice", 0, "hunter22");
		run("leave alice", "join alice", "alice type password hunter22");
		// Eight typed characters show as eight bullets, while PasswordInput holds the plain text.
		assertTrue(screen("alice").contains("field password = ••••••••"));
		assertEquals("hunter22", vars("alice").PasswordInput);
		run("alice check showpass");
		assertTrue(screen("alice").contains("field password = hunter22"));
		run("alice click Log in");
		assertEquals("LoggedInGUIScreen", open("alice"));
		assertTrue(vars("alice").LoggedIn);
	}

	@Test
	void failedLoginsLockTheAccount() {
		signUp("alice", 0, "hunter22");
		// An empty login is refused first; then five wrong passwords lock the account for 60
		// seconds, checked to within 1.
		run("alice /auth login", "alice click Log in");
		assertTrue(told("alice", "Please provide a password"));
		for (int i = 0; i < 5; i++)
			logIn("alice", "wrong" + i);
		assertEquals(60, vars("alice").AccountLocked - now(), 1);
		assertEquals("AccountLockedGUIScreen", open("alice"));
		// After unlocking, a single further failure locks for 120 seconds.
		vars("alice").AccountLocked = 0;
		run("alice /auth login");
		logIn("alice", "wrong5");
		assertEquals(120, vars("alice").AccountLocked - now(), 1);
		vars("alice").AccountLocked = 0;
		// Logging in with the trapped password locks for 86400 seconds, one day, and does not log
		// in.
		vars("alice").TrappedPassword = VHashPasswordProcedure.execute(host.player("alice"), "trap123");
		run("alice /auth login");
		logIn("alice", "trap123");
		assertEquals(86400, vars("alice").AccountLocked - now(), 1);
		assertFalse(vars("alice").LoggedIn);
	}

	@Test
	void lockedScreenShowsTheWaitAndClosesWhenItEnds() {
		signUp("alice", 0, "hunter22");
		// A 90-second lock shows as 1.5 minutes; once the lock time is in the past, one tick swaps
		// to the login screen.
		vars("alice").AccountLocked = now() + 90;
		run("alice /auth login");
		assertTrue(screen("alice").contains("You must wait 1.5 minute(s) before you can attempt to login again."));
		vars("alice").AccountLocked = now() - 1;
		run("tick");
		assertEquals("LoginGUIScreen", open("alice"));
	}

	@Test
	void lockedTimeUnits() {
		run("join alice");
		// Waits map to units: -5 clamps to 0 seconds, 30 shows seconds with the exact count left
		// open because time passes, 7200 is 2 hours and 259200 is 3 days.
		double[] waits = {-5, 30, 7200, 3 * 86400};
		String[] shown = {"wait 0 second(s)", " second(s)", "wait 2 hour(s)", "wait 3 day(s)"};
		for (int i = 0; i < waits.length; i++) {
			vars("alice").AccountLocked = now() + waits[i];
			assertTrue(GVGetLockedTimeProcedure.execute(host.player("alice")).contains(shown[i]), shown[i]);
		}
	}

	@Test
	void forgotPasswordUsesEachBackupCodeOnce() {
		signUp("alice", 0, "hunter22");
		run("alice /auth menu", "alice click Generate backup codes", "alice type password hunter22", "alice click Confirm");
		// Backup codes arrive comma-separated in BackupCodesTransfer; the first one is used below.
		String code = vars("alice").BackupCodesTransfer.split(",")[0];
		run("alice esc", "alice /auth logout", "alice click Forgot password");
		assertTrue(screen("alice").contains("Or use one of your backup codes"));
		// Seven lowercase characters appear in uppercase in the field and are refused as too
		// short, since codes are 8 characters.
		run("alice click Use one-time code", "alice type backupcode " + code.substring(0, 7).toLowerCase());
		assertTrue(screen("alice").contains("field backupcode = " + code.substring(0, 7)));
		run("alice click Use code");
		assertTrue(told("alice", "Codes are 8 characters long, make sure you didn't miss one."));
		// Adding the last character logs in and leaves 9 of 10 codes; reusing the same code fails
		// and counts one failed password.
		run("alice type backupcode " + code.substring(7), "alice click Use code");
		assertTrue(vars("alice").LoggedIn);
		assertTrue(told("alice", "Code used ! 9/10 available."));
		run("alice /auth logout", "alice click Forgot password", "alice click Use one-time code", "alice type backupcode " + code, "alice click Use code");
		assertTrue(told("alice", "Code not found"));
		assertFalse(vars("alice").LoggedIn);
		assertEquals(1, vars("alice").FailedPasswords);
	}

	@Test
	void unauthorizedScreenShowsTheMessageAndRetries() {
		world().Authorization = true;
		world().MessageAuthorization = "Ask on discord";
		// Marking the world data dirty lets clients receive the new message, which the
		// unauthorized screen then shows.
		world().markSyncDirty();
		run("join bob");
		assertTrue(screen("bob").contains("text: Ask on discord"));
		run("bob click Try again");
		assertTrue(told("bob", "chat: You are not authorized on this server."));
		// Listing the name in uppercase is enough for Try again to pass through to first sign-up.
		world().Authorized = ",BOB,";
		run("bob click Try again");
		assertEquals("FirstSignupScreen", open("bob"));
	}

	@Test
	void accountMenuShowsStatusAndRevealsBackupCodesOnce() {
		signUp("alice", 0, "hunter22");
		run("alice /auth menu");
		assertTrue(screen("alice").contains("Authentication : enabled"));
		run("alice click Generate backup codes", "alice type password hunter22", "alice click Confirm");
		assertEquals("BackupCodesRevealScreen", open("alice"));
		// Ten lines of eight characters from A-Z and 1-9 are expected; closing empties the
		// transfer field, and the menu then reports 10/10.
		assertEquals(10, screen("alice").lines().filter(line -> line.matches("  text: [A-Z1-9]{8}")).count());
		run("alice click Close and cancel");
		assertEquals("", vars("alice").BackupCodesTransfer);
		run("alice /auth menu");
		assertTrue(screen("alice").contains("10/10 backup codes available"));
	}

	@Test
	void accountMenuChangesPasswordSetsTrapAndDisables() {
		signUp("alice", 0, "hunter22");
		run("alice /auth menu", "alice click Change password", "alice type password hunter22", "alice click Confirm");
		setPassword("alice", "newpass1", "newpass1");
		assertEquals(VHashPasswordProcedure.execute(host.player("alice"), "newpass1"), vars("alice").PASSWORD);
		// Confirming with the current password gates each action; submitting an empty trapped
		// password clears it to empty.
		run("alice /auth menu", "alice click Set trapped pass", "alice type password newpass1", "alice click Confirm", "alice type password trap123", "alice click Set");
		assertEquals(VHashPasswordProcedure.execute(host.player("alice"), "trap123"), vars("alice").TrappedPassword);
		run("alice /auth menu", "alice click Set trapped pass", "alice type password newpass1", "alice click Confirm", "alice click Set");
		assertEquals("", vars("alice").TrappedPassword);
		// Disabling also waits out the 200-tick countdown and then unregisters; Enable reopens the
		// set-password screen.
		run("alice /auth menu", "alice click Disable", "alice type password newpass1", "alice click Confirm", "tick 200", "alice click button_empty");
		assertTrue(told("alice", "Successfully disabled authentication"));
		assertFalse(vars("alice").IsRegistered);
		run("alice /auth menu", "alice click Enable");
		assertEquals("SetPasswordGUIScreen", open("alice"));
	}

	@Test
	void adminMenuShowsAndSavesSettings() {
		world().MessageAuthorization = "old message";
		signUp("op", 4, "opsecret");
		signUp("bob", 0, "hunter22");
		run("bob /auth admin");
		assertTrue(told("bob", "/auth admin requires level 4 operator"));
		// The op adds itself to the authorized list before enabling authorization, then saves an
		// external-key message and both switches.
		run("bob /auth logout", "op /auth authorization add op", "op /auth admin");
		assertTrue(screen("op").contains("field messageauthor = old message"));
		run("op type messageexternalkey Use the key", "op check externalkey", "op check authorization", "op click Save changes");
		assertTrue(world().ServerExternalKey && world().Authorization);
		assertEquals("Use the key", world().MessageExternalKey);
		// Saving moves the logged-out bob to the unauthorized screen, while op stays in the admin
		// menu.
		assertEquals("UnauthorizedGUIScreen", open("bob"));
		assertEquals("AuthAdminMenuScreen", open("op"));
		world().Authorization = false;
		run("bob /auth login");
		String login = host.screen("bob", 365, 186);
		// With authorization off, bob's login screen notes external keys and, at that position,
		// shows the saved message as a tooltip.
		assertTrue(login.contains("This server uses external keys") && login.contains("tooltip: Use the key"));
	}

	@Test
	void operatorCommandsActOnAnotherPlayer() {
		signUp("op", 3, "opsecret");
		signUp("bob", 0, "hunter22");
		// A level 3 operator can log bob in with a key, force a password reset and lock him; lock
		// 1 gives 60 seconds.
		run("bob /auth logout", "op /auth key bob");
		assertTrue(vars("bob").LoggedIn && told("bob", "Key recieved !") && told("op", "key valid, user logged in"));
		run("op /auth passreset bob");
		assertEquals("SetPasswordGUIScreen", open("bob"));
		run("bob click Cancel", "op /auth lock bob 1");
		assertEquals(60, vars("bob").AccountLocked - now(), 1);
		assertEquals("AccountLockedGUIScreen", open("bob"));
		// Negative lock times are refused; 0 unlocks and reopens login.
		run("op /auth lock bob -1");
		assertTrue(told("op", "time must be positive or 0 to unlock"));
		run("op /auth lock bob 0");
		assertEquals("LoginGUIScreen", open("bob"));
		run("op /auth logout bob");
		assertTrue(told("bob", "Logged out by an operator"));
		host.client("op").log.clear();
		// Commands aimed at an offline player leave exactly one action-bar line in the op's log,
		// which was cleared first.
		run("leave bob", "op /auth lock bob 5", "op /auth passreset bob");
		assertEquals(List.of("actionbar: user is dead or offline"), host.client("op").log);
		run("op /auth logout");
		assertEquals("LoginGUIScreen", open("op"));
	}

	@Test
	void commandsCheckPermissions() {
		signUp("op", 3, "opsecret");
		signUp("bob", 0, "hunter22");
		// Level 0 is refused for each listed command; admin needs level 4, the rest level 3.
		run("bob /auth key op", "bob /auth lock op 5", "bob /auth passreset op", "bob /auth authorization add bob", "bob /auth admin");
		for (String command : new String[]{"key", "lock", "passreset", "authorization", "admin"})
			assertTrue(told("bob", "/auth " + command + " requires level " + (command.equals("admin") ? 4 : 3) + " operator"), command);
		assertTrue(vars("op").LoggedIn);
		// Targeting op without permission logs out bob himself, not op.
		run("bob /auth logout op");
		assertFalse(vars("bob").LoggedIn);
		assertTrue(vars("op").LoggedIn);
		// A logged-out operator is refused /auth key despite level 3.
		run("op /auth logout", "op /auth key bob");
		assertFalse(vars("bob").LoggedIn);
		assertTrue(told("op", "/auth key requires level 3 operator"));
	}

	@Test
	void authorizationListCommands() {
		signUp("op", 3, "opsecret");
		signUp("bob", 0, "hunter22");
		// A name containing a comma is not added, leaving ,bob,; import replaces the whole list.
		run("op /auth authorization add bob", "op /auth authorization add b,c");
		assertEquals(",bob,", world().Authorized);
		run("op /auth authorization import ,a,b,");
		assertEquals(",a,b,", world().Authorized);
		world().Authorization = true;
		world().OperatorBypassAuthor = true;
		// Adding then removing Bob leaves bob off the list, so with authorization on he gets the
		// unauthorized screen; clearing leaves a lone comma, and the bypassing op stays logged in.
		run("op /auth authorization add Bob", "op /auth authorization remove Bob");
		assertEquals("UnauthorizedGUIScreen", open("bob"));
		run("op /auth authorization clear");
		assertEquals(",", world().Authorized);
		assertTrue(vars("op").LoggedIn);
	}

	@Test
	void authLoginRunsTheJoinCheckAgain() {
		// Escaping the first screen and running /auth login reopens it.
		run("join alice", "alice esc", "alice /auth login");
		assertEquals("FirstSignupScreen", open("alice"));
	}

	@Test
	void variablesLastAndReachTheClients() {
		signUp("alice", 0, "hunter22");
		run("join bob", "leave alice", "join alice");
		// Player variables survive leaving and rejoining and reach the client copy.
		assertTrue(host.client("alice").player.getData(IxtaRixModVariables.PLAYER_VARIABLES).IsRegistered);
		world().Authorized = ",x,";
		world().markSyncDirty();
		run("tick");
		// World variables reach another client after a tick and survive a save and load round
		// trip; player variables survive NBT serialization.
		assertEquals(",x,", MapVariables.get(host.client("bob").player.level()).Authorized);
		assertEquals(",x,", MapVariables.load(world().save(new CompoundTag(), null), null).Authorized);
		PlayerVariables copy = new PlayerVariables();
		copy.deserializeNBT(null, vars("alice").serializeNBT(null));
		assertEquals(vars("alice").PASSWORD, copy.PASSWORD);
	}
}
