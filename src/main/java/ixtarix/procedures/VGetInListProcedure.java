/*
 * Returns the item-th field of list split on a one-character separator, counting from 1: item 2 of
 * "ab,cd,ef" with "," gives "cd", while item 0 or 4 gives "".
 */
package ixtarix.procedures;

public class VGetInListProcedure {
	public static String execute(double item, String list, String separator) {
		if (list == null || separator == null)
			return "";
		String result = "";
		double I = 0;
		I = 0;
		for (int index0 = 0; index0 < (int) (item); index0++) {
			result = "";
			I = I + 1;
			while (!(I > list.length())) {
				if ((list.substring((int) (I - 1), (int) (I))).equals(separator)) {
					break;
				}
				result = result + (list.substring((int) (I - 1), (int) (I)));
				I = I + 1;
			}
		}
		return result;
	}
}
