/*
 * Counts the characters of list that equal separator, so only a one-character separator can match;
 * "a,b,c" with "," gives 2.
 */
package ixtarix.procedures;

public class VGetAllItemsProcedure {
	public static double execute(String list, String separator) {
		if (list == null || separator == null)
			return 0;
		double result = 0;
		double I = 0;
		I = 0;
		result = 0;
		for (int index0 = 0; index0 < list.length(); index0++) {
			I = I + 1;
			if ((list.substring((int) (I - 1), (int) (I))).equals(separator)) {
				result = result + 1;
			}
		}
		return result;
	}
}
