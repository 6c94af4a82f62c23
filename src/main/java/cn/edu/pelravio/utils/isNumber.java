package cn.edu.pelravio.utils;

public class isNumber {
	/** True when str is made of digits only (and is not empty). */
	public static boolean isInteger(String str) {
		return str.matches("[0-9]+");
	}
}
