package punchy.client.debug;

// Switched on with -Dpunchy.debugPosition=true.
public final class PunchyDebug {

	public static final boolean DEBUG_POSITION_ENABLED = Boolean.getBoolean("punchy.debugPosition");

}
