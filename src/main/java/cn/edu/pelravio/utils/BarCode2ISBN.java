package cn.edu.pelravio.utils;

/**
 * ISBN码转换工具类
 * 
 */
public class BarCode2ISBN {

	/**
	 * 条形码转Isbn编码
	 * @param barCode
	 * @return
	 */
	public static String BarCodeToISBN(String barCode) {

		// 条形码的第四位至第十二位(共9位)
		String keyCode;
		// ISBN码最后一位校验码
		String endCode;
		// 加权求和
		int weight = 10;
		int sum = 0;
		// 加权数字
		long prefix = 0;
		// 加权余数
		long remainder = 0;
		// 返回ISBN码
		String midResult = null;
		// Any input that is not 13 digits returns null, and a null barCode throws.
		if ((barCode.length() == 13) && isNumber.isInteger(barCode)) {

			keyCode = barCode.substring(3, 3 + 9);
			// Digits 1 to 9 of keyCode get weights 10 down to 2. For 9780306406157, keyCode is
			// 030640615 and sum is 130.
			for (int i = weight; i >= 2; i--) {
				prefix = Long.parseLong(keyCode.substring(weight - i,
						weight - i + 1));
				sum += i * prefix;
			}

			remainder = sum % 11;

			// A remainder of 1 would give check value 10, so it is written as X. Example: 130 % 11
			// = 9, so 11 - 9 = 2, giving 0306406152.
			if (remainder == 0) {
				endCode = "0";
			} else if (remainder == 1) {
				endCode = "X";
			} else {
				endCode = Long.toString(11 - remainder);
			}

			midResult = keyCode + endCode;
		}

		return midResult;
	}

	/**
	 * Isbn编码转条形码
	 * @param isbnCode
	 * @return
	 */
	public static String ISBNToBarCode(String isbnCode) {

		//过滤 ISBN 码中的'-'字符
		isbnCode = isbnCode.replace("-","");
		// ISBN码的第一位至第9位(共9位)
		String keyCode;
		// ISBN码13位最后一位校验码
		String endCode;
		// ISBN码13位整个字端
		String midCode;
		// 加权求和
		int weight = 12;
		int sumOdd = 0;
		// 加权数字
		long prefix = 0;
		// 加权余数
		long remainder = 0;
		// 返回条形码
		String midResult = null;

		// The input must be 10 characters once hyphens are removed, digits but for a check X;
		// otherwise the result is null. The old check character is dropped and recomputed.
		if ((isbnCode.length() == 10) && isNumber.isInteger(isbnCode.replaceFirst("[Xx]$", ""))) {

			keyCode = isbnCode.substring(0, 9);
			String headCode = "978";
			midCode = headCode + keyCode;
			// 计算奇数位的和
			for (int i = 0; i < weight; i++) {
				if (((i + 1) % 2) == 1) {
					prefix = Long.parseLong(midCode.substring(i, i + 1));
					sumOdd += prefix;
				}
			}

			int sumEven = 0;
			// 计算偶数位的和
			for (int i = 0; i < weight; i++) {
				if (((i + 1) % 2) == 0) {
					prefix = Long.parseLong(midCode.substring(i, i + 1));
					sumEven += prefix;
				}
			}

			// Even positions count triple. For 978030640615, the odd digits sum to 27 and the even
			// to 22, so 27 + 66 = 93.
			sumOdd += sumEven * 3;
			remainder = sumOdd % 10;
			if (remainder == 0) {
				endCode = "0";
			} else {
				// 93 % 10 = 3, so the check digit is 7, giving 9780306406157.
				endCode = Long.toString(10 - remainder);
			}
			midResult = midCode + endCode;
		}
		
		return midResult;
	}
}
