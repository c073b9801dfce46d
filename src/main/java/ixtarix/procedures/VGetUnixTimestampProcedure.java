package ixtarix.procedures;

public class VGetUnixTimestampProcedure {
	public static double execute() {
		// Integer division truncates to whole seconds before the value widens to double.
		return System.currentTimeMillis() / 1000;
	}
}
